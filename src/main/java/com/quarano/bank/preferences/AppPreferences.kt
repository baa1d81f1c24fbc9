/*
 * Declares app-wide stored settings as reactive pairs. Each setter returns a Completable and each
 * reader a Single, so callers chain writes and reads asynchronously.
 */
package com.quarano.bank.preferences

import com.quarano.bank.ui.balance.use_case.TokenSellTimer
import io.reactivex.Completable
import io.reactivex.Single

interface AppPreferences {
    fun setOnboardingPassed(): Completable
    fun isOnboardingPassed(): Single<Boolean>
    fun isFirstTimeOpened(): Single<Boolean>
    fun setAppOpened(): Completable
    fun setLocale(locale: String): Completable
    fun getLocale(): Single<String>
    /**
     * The endpoints are kept as one string.
     */
    fun saveEndpoints(endpoints: String): Completable
    fun getSavedEndpoints(): Single<String>
    fun saveTokenSellTimers(tokenSellTimers: List<TokenSellTimer>): Completable
    fun getTokenSellTimers(): Single<List<TokenSellTimer>>
}
