/*
 * Declares adding and removing a device's push token.
 */
package com.quarano.bank.repository

import io.reactivex.Completable

interface PushRepository {
    fun addDeviceToken(deviceId: String, token: String): Completable

    fun removeDeviceToken(deviceId: String): Completable
}
