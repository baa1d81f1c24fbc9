/*
 * Wraps Firebase's asynchronous instance-id request in an RxJava Single that emits the push token
 * once the task completes.
 */
package com.quarano.bank.cloud_messaging.use_cases.impl

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.quarano.bank.cloud_messaging.use_cases.RetrievePushTokenUseCase
import io.reactivex.Single

class RetrievePushTokenUseCaseImpl : RetrievePushTokenUseCase {
    override fun execute(): Single<String> {
        return Single.create { emitter ->
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener<InstanceIdResult> { task ->
                    if (!task.isSuccessful) {
                        // A failed task reports its own exception when there is one, and the early
                        // return stops the result from being read after a failure.
                        emitter.onError(task.exception ?: IllegalStateException("Firebase token request failed"))
                        return@OnCompleteListener
                    }
                    val token = task.result?.token
                    // A successful task with no token is still turned into an error, so
                    // subscribers never receive null.
                    if (token != null) {
                        emitter.onSuccess(token)
                    } else {
                        emitter.onError(IllegalStateException("Empty firebase token"))
                    }
                })
        }
    }
}
