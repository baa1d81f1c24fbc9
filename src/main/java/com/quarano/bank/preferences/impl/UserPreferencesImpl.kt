/*
 * Persists the signed-in user's session and settings in one private SharedPreferences file and
 * exposes each value through RxJava. Every public getter or setter wraps a private read or write
 * helper in a Single or Completable, so nothing touches storage until subscription. Objects such
 * as the user and the Intercom keys are stored as Gson JSON strings and parsed back on read, while
 * the other values use primitive preference types. All writes go through one shared editor and are
 * committed synchronously, except clearAll, which applies asynchronously.
 */
package com.quarano.bank.preferences.impl

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.quarano.bank.common.enums.FiatCurrencyType
import com.quarano.bank.models.User
import com.quarano.bank.models.serializable.SerializableUser
import com.quarano.bank.network.api.responses.SerializableIntercomKeys
import com.quarano.bank.preferences.USER_EMPTY
import com.quarano.bank.preferences.UserPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Keys in this file; renaming one orphans the value already saved under the old key, and reads
 * fall back to their defaults.
 */
private const val PREF_NAME = "user_preferences"
private const val USER_ID = "user_id"
private const val USER_MODEL = "user_model"
private const val INTERCOM_KEYS = "intercom_keys"
private const val USER_API_TOKEN = "user_api_token"
private const val USER_REFRESH_TOKEN = "user_refresh_token"
private const val USER_PASSWORD = "user_password"
private const val USER_DEVICE_ID = "user_device_id"
private const val USER_PUSH_TOKEN = "user_push_token"
private const val USER_BALANCE_VISIBLE = "user_balance_visible"
private const val SELECTED_CURRENCY = "selected_currency"
private const val APP_LANGUAGE = "app_language"
private const val USER_SHOULD_SHOW_PRE_ORDER_CARD = "user_should_show_pre_order_card"

class UserPreferencesImpl(
    context: Context,
    private val gson: Gson
) : UserPreferences {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * A single editor is reused by every write; each put is followed by commit, so a put is never
     * left pending for a later, unrelated commit.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    /**
     * fromCallable runs the read on the subscribing thread, and observeOn only moves the emission
     * to the io scheduler afterwards; the other wrappers follow the same pattern.
     */
    override fun getId(): Single<Int> = Single.fromCallable { readId() }
        .observeOn(Schedulers.io())

    override fun setId(id: Int): Completable = Completable.fromAction { writeId(id) }
        .observeOn(Schedulers.io())

    override fun getApiToken(): Single<String> = Single.fromCallable { readApiToken() }
        .observeOn(Schedulers.io())

    override fun setApiToken(apiToken: String): Completable =
        Completable.fromAction { writeApiToken(apiToken) }
            .observeOn(Schedulers.io())


    override fun getRefreshToken(): Single<String> = Single.fromCallable { readRefreshToken() }
        .observeOn(Schedulers.io())

    override fun setRefreshToken(refreshToken: String): Completable =
        Completable.fromAction { writeRefreshToken(refreshToken) }
            .observeOn(Schedulers.io())

    /**
     * The user is stored as Gson JSON in the userModel string property, replacing any earlier
     * value.
     */
    override fun saveUser(user: User): Completable = Completable.fromAction {
        val serializedStr = gson.toJson(user)
        userModel = serializedStr
    }.observeOn(Schedulers.io())

    /**
     * When nothing is stored, userModel is "", Gson returns null for empty input, and an empty
     * SerializableUser is emitted instead; cast then presents it as a User.
     */
    override fun getUser(): Single<User> = Single
        .fromCallable {
            val user = gson.fromJson(userModel, SerializableUser::class.java)
            user ?: SerializableUser()
        }.cast(User::class.java)
        .observeOn(Schedulers.io())

    /**
     * A null argument serializes to the text "null", which getIntercomData later parses back to
     * null and replaces with an empty SerializableIntercomKeys.
     */
    override fun saveIntercomData(intercomKeys: SerializableIntercomKeys?): Completable =
        Completable.fromAction {
            val serializedStr = gson.toJson(intercomKeys)
            this.intercomKeys = serializedStr
        }.observeOn(Schedulers.io())

    override fun getIntercomData(): Single<SerializableIntercomKeys> =
        Single.fromCallable {
            val keys = gson.fromJson(intercomKeys, SerializableIntercomKeys::class.java)
            keys ?: SerializableIntercomKeys()
        }.observeOn(Schedulers.io())

    /**
     * Removes every key in the file, including tokens, id and settings; apply writes to disk in
     * the background, unlike the commit used by the setters.
     */
    override fun clearAll(): Completable = Completable.fromAction {
        editor.clear().apply()
    }

    override fun setPassword(passwordHash: String): Completable =
        Completable.fromAction { writePassword(passwordHash) }
            .observeOn(Schedulers.io())

    override fun getPassword(): Single<String> = Single.fromCallable { readPassword() }
        .observeOn(Schedulers.io())

    /**
     * Defaults to true when no value was ever written.
     */
    override fun isBalanceVisible(): Single<Boolean> =
        Single.fromCallable { readBalanceVisible() }.observeOn(Schedulers.io())

    override fun setBalanceVisible(isVisible: Boolean): Completable =
        Completable.fromAction { writeBalanceVisible(isVisible) }
            .observeOn(Schedulers.io())

    override fun getDeviceId(): Single<String> =
        Single.fromCallable { readDeviceId() }
            .observeOn(Schedulers.io())

    override fun setDeviceId(deviceId: String): Completable =
        Completable.fromAction { writeDeviceId(deviceId) }
            .observeOn(Schedulers.io())

    override fun getPushToken(): Single<String> =
        Single.fromCallable { readPushToken()  }
            .observeOn(Schedulers.io())

    override fun setPushToken(pushToken: String): Completable =
        Completable.fromAction { writePushToken(pushToken) }
            .observeOn(Schedulers.io())

    /**
     * Reads the shouldShowPreOrderCard property, which defaults to true until set.
     */
    override fun shouldShowPreOrderCard(): Single<Boolean> =
        Single.fromCallable { shouldShowPreOrderCard }
            .observeOn(Schedulers.io())

    override fun setShouldShowPreOrderCard(shouldShow: Boolean): Completable =
        Completable.fromAction { shouldShowPreOrderCard = shouldShow }
            .observeOn(Schedulers.io())

    /**
     * Returns the USD id from FiatCurrencyType when no currency has been chosen.
     */
    override fun getSelectedCurrency(): Single<String> =
        Single.fromCallable { readSelectedCurrency() }
            .observeOn(Schedulers.io())

    override fun setSelectedCurrency(currency: String): Completable =
        Completable.fromAction { writeSelectedCurrency(currency) }
            .observeOn(Schedulers.io())

    /**
     * Yields USER_EMPTY when no id was saved, so callers can tell "no user" from a real id.
     */
    private fun readId(): Int = sharedPreferences.getInt(USER_ID, USER_EMPTY)

    /**
     * commit blocks until the write reaches disk and returns whether it succeeded; that result is
     * ignored here and in the other writers.
     */
    private fun writeId(id: Int) {
        editor.putInt(USER_ID, id)
        editor.commit()
    }

    /**
     * Backing JSON for saveUser and getUser; reads give "" when the key is missing, so the getter
     * never returns null.
     */
    private var userModel: String
        get() = sharedPreferences.getString(USER_MODEL, "") ?: ""
        set(value) {
            editor.putString(USER_MODEL, value)
            editor.commit()
        }

    /**
     * Same string-backed pattern as userModel, holding the serialized SerializableIntercomKeys.
     */
    private var intercomKeys: String
        get() = sharedPreferences.getString(INTERCOM_KEYS, "") ?: ""
        set(value) {
            editor.putString(INTERCOM_KEYS, value)
            editor.commit()
        }

    /**
     * The elvis fallback covers a key explicitly stored as null; a missing key already returns the
     * "" default.
     */
    private fun readRefreshToken(): String = sharedPreferences.getString(USER_REFRESH_TOKEN, "") ?: ""

    private fun writeRefreshToken(refreshToken: String) {
        editor.putString(USER_REFRESH_TOKEN, refreshToken)
        this.editor.commit()
    }

    private fun readApiToken(): String = sharedPreferences.getString(USER_API_TOKEN, "") ?: ""

    private fun writeApiToken(apiToken: String) {
        editor.putString(USER_API_TOKEN, apiToken)
        this.editor.commit()
    }

    private fun readPassword(): String = sharedPreferences.getString(USER_PASSWORD, "") ?: ""

    private fun writePassword(password: String) {
        editor.putString(USER_PASSWORD, password)
        this.editor.commit()
    }

    private fun readBalanceVisible(): Boolean = sharedPreferences.getBoolean(USER_BALANCE_VISIBLE, true)

    private fun writeBalanceVisible(value: Boolean) {
        editor.putBoolean(USER_BALANCE_VISIBLE, value)
        editor.commit()
    }

    private fun readDeviceId(): String = sharedPreferences.getString(USER_DEVICE_ID, "") ?: ""

    private fun writeDeviceId(value: String) {
        editor.putString(USER_DEVICE_ID, value)
        editor.commit()
    }

    private fun readPushToken(): String =
        sharedPreferences.getString(USER_PUSH_TOKEN, "") ?: ""

    private fun writePushToken(value: String) {
        editor.putString(USER_PUSH_TOKEN, value)
        editor.commit()
    }

    /**
     * The elvis branch gives "" rather than USD only if the stored value itself is null.
     */
    private fun readSelectedCurrency(): String =
        sharedPreferences.getString(SELECTED_CURRENCY, FiatCurrencyType.USD.id) ?: ""

    private fun writeSelectedCurrency(value: String) {
        editor.putString(SELECTED_CURRENCY, value)
        editor.commit()
    }

    /**
     * Property-style storage for the pre-order card flag; both its getter and setter go straight
     * to SharedPreferences, with no cached copy.
     */
    private var shouldShowPreOrderCard: Boolean
        get() = sharedPreferences.getBoolean(USER_SHOULD_SHOW_PRE_ORDER_CARD, true)
        set(value) {
            editor.putBoolean(USER_SHOULD_SHOW_PRE_ORDER_CARD, value)
            editor.commit()
        }
}
