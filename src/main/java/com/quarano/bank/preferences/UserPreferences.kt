/*
 * Declares the per-user store as reactive calls. Every write returns a Completable and every read
 * a Single. It covers the id, tokens, password, device and push data, the cached user, currency,
 * Intercom keys and display flags, plus a single clearAll operation.
 */
package com.quarano.bank.preferences

import com.quarano.bank.models.User
import com.quarano.bank.network.api.responses.SerializableIntercomKeys
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Sentinel meaning no user; Java callers see it as UserPreferencesKt.USER_EMPTY.
 */
const val USER_EMPTY = -1

interface UserPreferences {

    /**
     * The id is an Int, so the sentinel USER_EMPTY (-1) fits the same type.
     */
    fun setId(id: Int): Completable
    fun getId(): Single<Int>

    fun setApiToken(apiToken: String): Completable
    fun getApiToken(): Single<String>

    fun setRefreshToken(refreshToken: String): Completable
    fun getRefreshToken(): Single<String>

    fun setPassword(passwordHash: String): Completable
    fun getPassword(): Single<String>

    fun setDeviceId(deviceId: String): Completable
    fun getDeviceId(): Single<String>

    fun setPushToken(pushToken: String): Completable
    fun getPushToken(): Single<String>

    fun saveUser(user: User): Completable // todo можно абстрагировать для работы со сложными объектами
    fun getUser(): Single<User>

    fun setSelectedCurrency(currency: String): Completable
    fun getSelectedCurrency(): Single<String>

    /**
     * This setter accepts null, while getIntercomData is typed to return a non-null value.
     */
    fun saveIntercomData(intercomKeys: SerializableIntercomKeys?): Completable
    fun getIntercomData(): Single<SerializableIntercomKeys>

    fun setBalanceVisible(isVisible: Boolean): Completable
    fun isBalanceVisible(): Single<Boolean>

    /**
     * Unlike the other reads, this one has no get prefix.
     */
    fun setShouldShowPreOrderCard(shouldShow: Boolean): Completable
    fun shouldShowPreOrderCard(): Single<Boolean>

    fun clearAll(): Completable
}
