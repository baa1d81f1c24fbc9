/*
 * Forwards refreshed push tokens to the backend, but only when an API token is present; incoming
 * messages are only logged. updatePushToken reads the API token from the auth repository and
 * chains the update use case through flatMapCompletable. It then subscribes without handling the
 * result, so callers neither wait nor see errors.
 */
package com.quarano.bank.cloud_messaging.fcm

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.cloud_messaging.use_cases.UpdatePushTokenUseCase
import com.quarano.bank.cloud_messaging.use_cases.impl.UpdatePushTokenUseCaseImpl
import com.quarano.bank.extentions.subscribeIgnoringResult
import com.quarano.bank.repository.AuthRepository
import io.reactivex.Completable

class FirebaseCloudMessagingManagerImpl : FirebaseCloudMessagingManager {

    private val updatePushTokenUseCase: UpdatePushTokenUseCase = UpdatePushTokenUseCaseImpl()
    private val authRepository: AuthRepository =
        AppManager.repositoryManager.authRepository


    override fun notifyOnNewCloudMessage(message: RemoteMessage) {
        // The first data entry's value is taken as the type, so with several keys the logged value
        // depends on the map's iteration order. An empty map logs an empty string.
        val entry = message.data.entries.firstOrNull()
        val type = entry?.value
        Log.d("FirebaseCloudMessage", "type : ${type ?: ""}")

    }

    override fun notifyTokenUpdated(token: String) {
        updatePushToken(token)
    }

    private fun updatePushToken(token: String) {

        authRepository
            .getApiToken()
            .flatMapCompletable {
                updatePushTokenIfNeeded(token, it)
            }
            .subscribeIgnoringResult()
    }

    private fun updatePushTokenIfNeeded(token: String, apiToken: String): Completable {
        // An empty API token completes at once without calling the use case, so no push token is
        // sent.
        return if (apiToken.isEmpty()) Completable.complete() else {
            updatePushTokenUseCase.execute(token)
        }
    }
}
