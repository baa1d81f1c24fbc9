/*
 * Maps a failed registration call to a specific error: an ApiException whose JSON body has message
 * EMAIL_EXISTS or NICKNAME_EXISTS becomes the matching exception, and any other throwable is
 * re-emitted unchanged.
 */
package com.quarano.bank.network.errors.managers.impl

import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.network.errors.exceptions.auth.EmailExistsException
import com.quarano.bank.network.errors.exceptions.auth.NicknameExistsException
import com.quarano.bank.network.errors.managers.RegistrationApiErrorHandler
import io.reactivex.Single
import org.json.JSONObject

private const val EMAIL_EXISTS = "EMAIL_EXISTS"
private const val NICKNAME_EXISTS = "NICKNAME_EXISTS"

internal class RegistrationApiErrorHandlerImpl: RegistrationApiErrorHandler {
    override fun <T: Any?> handleError(t: Throwable): Single<T> {
        return if(t is ApiException){
            // A null body parses as an empty object, so optString gives an empty string and the
            // original error is kept.
            JSONObject(t.body ?: "{}").optString("message")?.let {
                when(it){
                    EMAIL_EXISTS -> Single.error(EmailExistsException())
                    NICKNAME_EXISTS -> Single.error(NicknameExistsException())
                    else -> Single.error(t)
                }
            } ?: Single.error(t)
        } else {
            Single.error(t)
        }
    }

}
