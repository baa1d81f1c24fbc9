/*
 * Shows the stored user's email and nickname and logs the user out. Both repository calls are tied
 * to the view's lifetime. doOnEvent hides the logout progress dialog on success or error.
 */
package com.quarano.bank.ui.more.account

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.rxkotlin.plusAssign

class AccountPresenterImpl : BasePresenterImpl<AccountView>(), AccountPresenter {

    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository

    override fun onInit(view: AccountView) {
        viewLifecycleDisposables += authRepository.getLocalUser()
            .toMainThread()
            .subscribeIgnoringError { user ->
                getView()?.setUserEmail(user.email)
                // A user with no nickname gets an empty name field.
                getView()?.setUserName(user.nickname ?: "")
            }
    }

    /**
     * Ends the session on the server and locally, then opens sign-in on an empty task. A failed
     * logout leaves the screen as it is.
     */
    override fun onLogoutClicked() {
        getView()?.showProgressDialog(true)
        viewLifecycleDisposables += authRepository.logout()
            .toMainThread()
            .doOnEvent { getView()?.showProgressDialog(false) }
            .subscribeIgnoringError {
                // finishAffinity closes this activity and the ones below it in the task before
                // sign-in opens, so Back cannot return to the signed-in screens.
                getView()?.activity?.finishAffinity()
                getView()?.navigator?.openScreen(ScreenId.SIGN_IN)
            }
    }
}
