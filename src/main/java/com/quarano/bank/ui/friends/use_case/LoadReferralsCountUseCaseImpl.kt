/*
 * Fetches referral data from the auth repository held by AppManager and keeps only its
 * referralsCount, so a repository error passes through the Single unchanged.
 */
package com.quarano.bank.ui.friends.use_case

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.repository.AuthRepository

import io.reactivex.Single

class LoadReferralsCountUseCaseImpl : LoadReferralsCountUseCase {

    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository

    override fun execute(): Single<Int> {
        return authRepository.loadReferralData().map { it.referralsCount }
    }
}
