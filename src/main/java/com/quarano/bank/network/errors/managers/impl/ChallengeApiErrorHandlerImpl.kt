/*
 * Turns a challenge request's failure into a failed Completable. An ApiException with status 422
 * becomes ChallengeException; any other code, or an error that is not an ApiException, is passed
 * on unchanged.
 */
package com.quarano.bank.network.errors.managers.impl

import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.network.errors.exceptions.auth.ChallengeException
import com.quarano.bank.network.errors.managers.ChallengeApiErrorHandler
import io.reactivex.Completable

class ChallengeApiErrorHandlerImpl : ChallengeApiErrorHandler {
    override fun handleError(t: Throwable): Completable {
        return Completable.error(
                when (t) {
                    is ApiException -> {
                        // code is nullable, and a null code matches no branch, so it falls to
                        // else.
                        when (t.code) {
                            422 -> ChallengeException()
                            else -> t
                        }
                    }
                    else -> t
                }
        )
    }
}
