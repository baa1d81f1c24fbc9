/*
 * Registers the device's push token with the back end, then stores the device id and the token
 * locally, using the saved device id or, when that is blank, the Android ID.
 */
package com.quarano.bank.cloud_messaging.use_cases.impl

import android.provider.Settings
import android.util.Log
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.cloud_messaging.use_cases.UpdatePushTokenUseCase
import com.quarano.bank.preferences.UserPreferences
import com.quarano.bank.repository.PushRepository
import io.reactivex.Completable

private val TAG = UpdatePushTokenUseCase::class.java.simpleName

class UpdatePushTokenUseCaseImpl : UpdatePushTokenUseCase {
    /**
     * Both dependencies are read from AppManager when the object is constructed, so AppManager
     * must be set up before this class is created.
     */
    private val userPreferences: UserPreferences = AppManager.preferencesManager.userPreferences
    private val pushRepository: PushRepository = AppManager.repositoryManager.pushRepository

    override fun execute(token: String): Completable {
        return userPreferences.getDeviceId()
            .flatMapCompletable { deviceId ->
                if (deviceId.isBlank()) {
                    val androidId = Settings.Secure.getString(
                        AppManager.context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    Log.d(TAG, "deviceId : $androidId")
                    update(androidId, token)
                } else
                    update(deviceId, token)
            }
    }

    /**
     * The steps run in order: if the back-end call fails, neither the device id nor the token is
     * saved.
     */
    private fun update(deviceId: String, token: String): Completable {
        return pushRepository.addDeviceToken(deviceId, token)
            .andThen(userPreferences.setDeviceId(deviceId))
            .andThen(userPreferences.setPushToken(token))
    }
}
