// Local stand-in for Firebase Instance ID (FirebaseInstanceId), used because the real service and
// library can't be had here. Only the members the app calls.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

/**
 * Hands out one push token per process, made on first use and kept in memory only.
 */
class FirebaseInstanceId private constructor() {

    private val token = "local-" + UUID.randomUUID().toString()

    /** Completes with the token; listeners run on the main thread, as with the real task. */
    val instanceId: Task<InstanceIdResult>
        get() {
            val source = TaskCompletionSource<InstanceIdResult>()
            source.setResult(object : InstanceIdResult {
                override val token: String = this@FirebaseInstanceId.token
            })
            return source.task
        }

    companion object {
        private val shared by lazy { FirebaseInstanceId() }

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = shared
    }
}
