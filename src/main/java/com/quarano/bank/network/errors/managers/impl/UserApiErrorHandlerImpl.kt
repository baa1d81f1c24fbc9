/*
 * Replaces an ApiException with a UserErrorModel holding the code of the first entry in the body's
 * errors array; any other throwable, or a body without that array, is re-emitted.
 */
package com.quarano.bank.network.errors.managers.impl

import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.network.errors.managers.UserApiErrorHandler
import com.quarano.bank.network.errors.models.UserErrorModel
import io.reactivex.Single
import org.json.JSONObject

internal class UserApiErrorHandlerImpl: UserApiErrorHandler {
    override fun <T: Any?> handleUserError(t: Throwable): Single<T> {
        return if(t is ApiException){
            JSONObject(t.body ?: "{}").optJSONArray("errors")
                    ?.let {
                        // An empty array yields null here, so the original error is kept.
                        it.optJSONObject(0)?.optString("code")
                    }
                    ?.let {
                        Single.error<T>(UserErrorModel(it))
                    } ?: Single.error(t)
        } else {
            Single.error(t)
        }
    }
}
