/*
 * Maps login failures to specific exceptions and returns them as a failed Completable. An
 * ApiException with status 401 becomes IncorrectCredentialsException. With 403, the body's
 * "message" field selects AccountNotActivatedException or AccountBannedException; any other
 * message sends the original exception on with that message stored. Other codes, and errors that
 * are not ApiException, pass through unchanged.
 */
package com.quarano.bank.network.errors.managers.impl

import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.network.errors.exceptions.auth.AccountBannedException
import com.quarano.bank.network.errors.exceptions.auth.AccountNotActivatedException
import com.quarano.bank.network.errors.exceptions.auth.IncorrectCredentialsException
import com.quarano.bank.network.errors.managers.LoginApiErrorHandler
import io.reactivex.Completable
import org.json.JSONObject

/**
 * Compared with the "message" field of a 403 body.
 */
private const val NOT_ACTIVATED = "NOT_ACTIVATED"

private const val BANNED = "IS_BANNED"

class LoginApiErrorHandlerImpl : LoginApiErrorHandler {
    override fun handleError(t: Throwable): Completable {
        return Completable.error(
                when (t) {
                    is ApiException -> {
                        when (t.code) {
                            401 -> IncorrectCredentialsException()
                            403 -> {
                                // A missing body parses as {} and gives an empty message, and a
                                // body that is not JSON gives none; both fall to the else branch.
                                val message = runCatching { JSONObject(t.body ?: "{}") }.getOrNull()?.optString("message")
                                // The match is exact and case-sensitive, so "is_banned" or a value
                                // with padding falls to else.
                                when (message) {
                                    NOT_ACTIVATED -> AccountNotActivatedException()
                                    BANNED -> AccountBannedException()
                                    else -> {
                                        // This replaces the message BaseApiHandler took from the
                                        // errors array. For a 403, errorMessage then holds the
                                        // body's "message" field, which is empty when the field is
                                        // missing and null when the body is not JSON.
                                        t.errorMessage = message
                                        t
                                    }
                                }
                            }
                            else -> t
                        }
                    }
                    else -> t
                }
        )
    }
}
