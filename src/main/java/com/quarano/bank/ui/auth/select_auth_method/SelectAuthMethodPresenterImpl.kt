/*
 * Presents the choice of another 2FA method for a pending challenge. Selecting a method asks the
 * auth repository to switch the challenge to it. On success it opens the code screen for that
 * method and closes the picker. Every input it forwards (action id, origin, methods) is read back
 * from the view, which got them from the screen that opened it.
 */
package com.quarano.bank.ui.auth.select_auth_method

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.TwoFactorAuthorizationMethod
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.ui.auth.input_verification_code.use_cases.GetTwoFAScreenToOpenUseCase
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

class SelectAuthMethodPresenterImpl : BasePresenterImpl<SelectAuthMethodView>(), SelectAuthMethodPresenter {

    private val authRepository = AppManager.repositoryManager.authRepository

    override fun onInit(view: SelectAuthMethodView) {
    }

    /**
     * Switches the challenge to the chosen method, then opens that method's code screen with the
     * new challenge and the same action, origin and methods.
     */
    override fun onMethodSelected(type: TwoFactorAuthorizationMethod) {
        val view = getView() ?: return
        // Without a view or a challenge id nothing happens and no progress dialog is shown.
        val challengeId = view.challengeId ?: return
        view.showProgressDialog(true)
        // On failure only the progress dialog is hidden; the user stays on the picker with no
        // message.
        viewLifecycleDisposables += authRepository.switchAuthType(challengeId, type.id)
            .toMainThread()
            .subscribe({
                getView()?.showProgressDialog(false)
                // The switch returns a new challenge id, and that id, not the old one, goes to the
                // code screen.
                openCodeScreen(type, it.challengeId)
            }, {
                getView()?.showProgressDialog(false)
            })
    }

    private fun openCodeScreen(type: TwoFactorAuthorizationMethod, challengeId: String) {
        val view = getView() ?: return
        // The full method list is copied (empty when the view has none), so the code screen can
        // still offer every method.
        val methods = ArrayList<LoginMethod>().apply { view.methods?.let { addAll(it) } }
        view.navigator.openScreen(
            GetTwoFAScreenToOpenUseCase().execute(methods.filter { it.authMethod == type }),
            Bundle().apply {
                putString("auth_action_id", view.actionId)
                putString("auth_challenge", challengeId)
                putSerializable("auth_action_from", view.screenFrom)
                putSerializable("auth_methods", methods)
            },
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
        // Finishing the picker's activity takes it off the back stack once the code screen is
        // open.
        view.activity.finish()
    }
}
