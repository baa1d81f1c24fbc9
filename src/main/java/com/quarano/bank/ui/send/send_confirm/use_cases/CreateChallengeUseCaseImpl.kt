/*
 * Delegates challenge creation to the auth repository from the app manager. The repository is
 * fetched once, when the use case is constructed.
 */
package com.quarano.bank.ui.send.send_confirm.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.network.api.responses.LoginResponse
import com.quarano.bank.repository.AuthRepository

import io.reactivex.Single

class CreateChallengeUseCaseImpl: CreateChallengeUseCase {

    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository

    override fun execute(actionId: String): Single<LoginResponse> {
        return authRepository.createChallenge(actionId)
    }

}
