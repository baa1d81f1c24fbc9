/*
 * Contract for turning a registration error into a failed Single of any type.
 */
package com.quarano.bank.network.errors.managers

import io.reactivex.Single

interface RegistrationApiErrorHandler {
    fun <T> handleError(t: Throwable): Single<T>
}
