/*
 * Wraps Firebase's asynchronous instance-id task in an RxJava Single that yields the current push
 * token.
 */
package com.quarano.bank.ui.splash.use_cases

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.Single

class RetrieveCurrentPushTokenUseCaseImpl:
    RetrieveCurrentPushTokenUseCase {

    override fun execute(): Single<String> {
        return Single.create { emitter ->
            val instanceId = FirebaseInstanceId.getInstance()
            instanceId.instanceId
                .addOnCompleteListener {
                    // A successful task without a token still fails the Single, with an empty
                    // current token error.
                    if (it.isSuccessful) {
                        it.result?.token?.let { currentToken ->
                            emitter.onSuccess(currentToken)
                        } ?: emitter.onError(RuntimeException("empty current token"))
                        // Logs only whether a token was present, never its value.
                        Log.d("FirebaseCloudMessage", "CurrentToken received = ${it.result?.token != null}")
                    } else {
                        // Firebase's own exception is passed on; the fallback covers a failure
                        // without one.
                        emitter.onError(it.exception ?: RuntimeException("current token request failed"))
                    }
                }
        }
    }
}
