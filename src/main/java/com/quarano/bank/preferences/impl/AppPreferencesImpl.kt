/*
 * Persists app-wide settings in one private SharedPreferences file and exposes each read or write
 * as an RxJava Single or Completable that runs on the io scheduler, so nothing touches storage
 * until subscribed. Each public method wraps one private helper. A helper either reads a key with
 * a fixed default or writes it through a single editor that all setters share, then commits
 * synchronously. Token sell timers are kept as one Gson-serialized JSON string.
 */
package com.quarano.bank.preferences.impl

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarano.bank.preferences.AppPreferences
import com.quarano.bank.ui.balance.use_case.TokenSellTimer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * These key names are the stored identifiers, so renaming one leaves earlier saved values unread.
 */
private const val PREF_NAME = "app_preferences"
private const val ENDPOINTS = "endpoints"
private const val IS_FIRST_TIME_OPENED = "is_first_time_opened"
private const val LOCALE = "language_locale"
private const val IS_ONBOARDING_PASSED = "is_onboarding_passed"
private const val TOKEN_SELL_TIMERS = "token_sell_timers"

class AppPreferencesImpl(
    context: Context,
    private val gson: Gson
) : AppPreferences {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is created once and reused by every setter, so each commit flushes whatever
     * values any caller has put on it.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    override fun getSavedEndpoints(): Single<String> = Single
        .fromCallable(::getEndpoints)
        .subscribeOn(Schedulers.io())

    override fun saveEndpoints(endpoints: String): Completable = Completable
        .fromAction {
            setEndpoints(endpoints)
        }
        .subscribeOn(Schedulers.io())


    /**
     * Emits true until setAppOpened has committed false, because an absent key defaults to true.
     */
    override fun isFirstTimeOpened(): Single<Boolean> = Single
        .fromCallable(::readFirstTimeOpened)
        .subscribeOn(Schedulers.io())

    override fun setAppOpened(): Completable = Completable
        .fromAction {
            setFirstTimeOpened(false)
        }
        .subscribeOn(Schedulers.io())

    /**
     * Emits false until setOnboardingPassed has committed true.
     */
    override fun isOnboardingPassed(): Single<Boolean> = Single
        .fromCallable {
            readOnboardingPassed()
        }
        .subscribeOn(Schedulers.io())


    override fun setOnboardingPassed(): Completable = Completable
        .fromAction {
            setOnboardingPassed(true)
        }
        .subscribeOn(Schedulers.io())

    /**
     * Emits "en" when no locale has been saved.
     */
    override fun getLocale(): Single<String> = Single
        .fromCallable {
            readLocale()
        }
        .subscribeOn(Schedulers.io())

    // Stored JSON that is empty or missing parses to null and yields an empty list
    override fun getTokenSellTimers(): Single<List<TokenSellTimer>> = Single
        .fromCallable {
            gson.fromJson<List<TokenSellTimer>?>(
                readTokenSellTimers(), object : TypeToken<List<TokenSellTimer>>() {}.type
            ).orEmpty()
        }
        .subscribeOn(Schedulers.io())

    override fun saveTokenSellTimers(tokenSellTimers: List<TokenSellTimer>): Completable = Completable
        .fromAction {
            // The whole list is written as one JSON array string, replacing any earlier timers; an
            // empty list is stored as "[]", which reads back as an empty list.
            val str = gson.toJson(tokenSellTimers)
            setTokenSellTimers(str)
        }
        .subscribeOn(Schedulers.io())

    override fun setLocale(locale: String): Completable = Completable
        .fromAction {
            writeLocale(locale)
        }
        .subscribeOn(Schedulers.io())
    
    private fun readTokenSellTimers(): String = sharedPreferences.getString(TOKEN_SELL_TIMERS, "").orEmpty()
    
    private fun setTokenSellTimers(tokenSellTimers: String) {
        editor.putString(TOKEN_SELL_TIMERS, tokenSellTimers)
        // commit writes synchronously and blocks the calling thread, which each caller here
        // accepts because it runs on the io scheduler.
        editor.commit()
    }

    /**
     * Returns an empty string when no endpoints have been saved.
     */
    private fun getEndpoints(): String = sharedPreferences.getString(ENDPOINTS, "").orEmpty()

    private fun setEndpoints(endpoints: String) {
        editor.putString(ENDPOINTS, endpoints)
        editor.commit()
    }

    private fun readFirstTimeOpened(): Boolean = sharedPreferences.getBoolean(IS_FIRST_TIME_OPENED, true)

    private fun setFirstTimeOpened(value: Boolean) {
        editor.putBoolean(IS_FIRST_TIME_OPENED, value)
        editor.commit()
    }


    private fun readOnboardingPassed():Boolean = sharedPreferences.getBoolean(IS_ONBOARDING_PASSED, false)


    private fun setOnboardingPassed(value:Boolean) {
        editor.putBoolean(IS_ONBOARDING_PASSED, value)
        editor.commit()
    }


    private fun readLocale(): String = sharedPreferences.getString(LOCALE, "en") ?: "en"

    private fun writeLocale(value: String) {
        editor.putString(LOCALE, value)
        editor.commit()
    }
}
