/*
 * Contract for turning a user request's error into a failed Single of any type.
 */
package com.quarano.bank.network.errors.managers

import io.reactivex.Single

interface UserApiErrorHandler {
    fun <T> handleUserError(t: Throwable): Single<T>
}
