package com.quarano.bank.ui.auth

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.cloud_messaging.use_cases.RetrievePushTokenUseCase
import com.quarano.bank.cloud_messaging.use_cases.UpdatePushTokenUseCase
import com.quarano.bank.cloud_messaging.use_cases.impl.RetrievePushTokenUseCaseImpl
import com.quarano.bank.cloud_messaging.use_cases.impl.UpdatePushTokenUseCaseImpl
import com.quarano.bank.extentions.subscribeIgnoringResult
import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.Single

/**
 * Ends a login (sign-in, or its 2FA code) as the splash ends a stored session: the push token is
 * uploaded without waiting for it, and the PIN screen to open is CREATE_PIN while no PIN is
 * stored, else INPUT_PIN.
 */
internal class OpenPinScreenUseCase {
    private val authRepository = AppManager.repositoryManager.authRepository
    private val retrievePushTokenUseCase: RetrievePushTokenUseCase = RetrievePushTokenUseCaseImpl()
    private val updatePushTokenUseCase: UpdatePushTokenUseCase = UpdatePushTokenUseCaseImpl()

    /**
     * The upload starts when the result is subscribed, so this can end a chain after the login.
     */
    fun execute(): Single<ScreenId> = authRepository.getPassword()
        .doOnSubscribe {
            retrievePushTokenUseCase.execute()
                .flatMapCompletable { updatePushTokenUseCase.execute(it) }
                .subscribeIgnoringResult()
        }
        .map { if (it.isEmpty()) ScreenId.CREATE_PIN else ScreenId.INPUT_PIN }
}
