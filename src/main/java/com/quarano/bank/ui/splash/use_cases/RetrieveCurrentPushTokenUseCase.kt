/*
 * Contract for fetching the device's current push token as a Single.
 */
package com.quarano.bank.ui.splash.use_cases

import io.reactivex.Single

interface RetrieveCurrentPushTokenUseCase {

    fun execute(): Single<String>

}
