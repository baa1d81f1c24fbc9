package com.quarano.bank.preferences

import com.quarano.bank.models.User
import com.quarano.bank.network.api.responses.SerializableIntercomKeys
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each stored value pairs a Completable setter with a Single read.
 */
interface UserPreferences {

    fun setId(id: Int): Completable
    val id: Single<Int>

    fun setApiToken(apiToken: String): Completable
    val apiToken: Single<String>

    fun setRefreshToken(refreshToken: String): Completable
    val refreshToken: Single<String>

    /**
     * The parameter is named passwordHash; password returns whatever was stored through this
     * setter.
     */
    fun setPassword(passwordHash: String): Completable
    val password: Single<String>

    fun setDeviceId(deviceId: String): Completable
    val deviceId: Single<String>

    fun setPushToken(pushToken: String): Completable
    val pushToken: Single<String>

    fun saveUser(user: User): Completable // todo можно абстрагировать для работы со сложными объектами
    val user: Single<User>

    fun setSelectedCurrency(currency: String): Completable
    val selectedCurrency: Single<String>

    fun saveIntercomData(intercomKeys: SerializableIntercomKeys): Completable
    val intercomData: Single<SerializableIntercomKeys>

    fun setBalanceVisible(isVisible: Boolean): Completable
    val isBalanceVisible: Single<Boolean>

    /**
     * Unlike the other values, this read is a function rather than a property.
     */
    fun setShouldShowPreOrderCard(shouldShow: Boolean): Completable
    fun shouldShowPreOrderCard(): Single<Boolean>

    /**
     * Covers only the values in this interface; onboarding, locale and other AppPreferences
     * entries are outside its scope.
     */
    fun clearAll(): Completable
}
