/*
 * Contract for turning a login request's error into a failed Completable.
 */
package com.quarano.bank.network.errors.managers

import io.reactivex.Completable

interface LoginApiErrorHandler {
    fun handleError(t: Throwable): Completable
}
