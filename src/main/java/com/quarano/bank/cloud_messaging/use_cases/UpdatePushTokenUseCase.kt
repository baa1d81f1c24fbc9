package com.quarano.bank.cloud_messaging.use_cases

import io.reactivex.Completable

/**
 * Sends [token] and the device id to the back-end and saves both in preferences.
 */
interface UpdatePushTokenUseCase {
    /**
     * Completes only after the back-end call and both preference writes finish.
     */
    fun execute(token: String): Completable
}
