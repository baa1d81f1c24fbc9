/*
 * Fills the refer-friends screen with the user's referral code, bonus and referral count, and
 * copies or shares the referral link. The user can arrive twice, once from local storage and once
 * from the server. showUser overwrites the link and fields each time, so whichever arrives last is
 * what shows. The count loads on its own, and its progress is hidden on success or error.
 */
package com.quarano.bank.ui.friends

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.User
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.friends.use_case.LoadReferralsCountUseCase
import com.quarano.bank.ui.friends.use_case.LoadReferralsCountUseCaseImpl
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCase
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCaseImpl
import com.quarano.bank.ui.receive.use_case.ShareNativeUseCase
import com.quarano.bank.ui.receive.use_case.ShareNativeUseCaseImpl
import io.reactivex.rxkotlin.plusAssign

class ReferFriendsPresenterImpl : BasePresenterImpl<ReferFriendsView>(), ReferFriendsPresenter {

    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository
    private val loadReferralsCountUseCase: LoadReferralsCountUseCase = LoadReferralsCountUseCaseImpl()
    private val copyToClipboardUseCase: CopyToClipboardUseCase = CopyToClipboardUseCaseImpl()
    private val shareNativeUseCase: ShareNativeUseCase = ShareNativeUseCaseImpl()

    /**
     * Null until a user arrives, and copy and share do nothing before then.
     */
    private var referralLink: String? = null

    /**
     * The stored user shows at once and the loaded one replaces it; the count comes from the
     * referral data.
     */
    override fun onInit(view: ReferFriendsView) {
        viewLifecycleDisposables += authRepository.getLocalUser().toMainThread().subscribeIgnoringError { showUser(it) }
        viewLifecycleDisposables += authRepository.loadUser().toMainThread().subscribeIgnoringError { showUser(it) }
        view.showCountProgress(true)
        viewLifecycleDisposables += loadReferralsCountUseCase.execute()
            .toMainThread()
            .doOnEvent { _, _ -> getView()?.showCountProgress(false) }
            .subscribeIgnoringError { getView()?.updateReferralsCount(it) }
    }

    private fun showUser(user: User) {
        referralLink = user.referralLink
        getView()?.setReferralCode(user.referralCode)
        // A null bonuses object or referralBonus gives a null Int, which orZero handles.
        getView()?.updateBonus(user.bonuses?.referralBonus?.toInt().orZero())
    }

    override fun onCopyClick() {
        val link = referralLink ?: return
        // The same link is passed as both text arguments of the copy use case.
        copyToClipboardUseCase.execute(getView()?.activity, link, link)
    }

    override fun onShareClick() {
        val view = getView() ?: return
        // Returns before sharing when no link is known yet.
        shareNativeUseCase.execute(view.activity, referralLink ?: return)
    }

    override fun onReferralCodeClick(referralCode: String) {
        // The code comes from the view's click, not from the stored user.
        copyToClipboardUseCase.execute(getView()?.activity, referralCode, referralCode)
    }
}
