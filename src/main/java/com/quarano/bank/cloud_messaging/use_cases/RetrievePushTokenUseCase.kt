package com.quarano.bank.cloud_messaging.use_cases

import io.reactivex.Single

/**
 * Retrieve push token from firebase
 */
interface RetrievePushTokenUseCase {
    /**
     * Emits one token, or an error, per subscription.
     */
    fun execute(): Single<String>
}
