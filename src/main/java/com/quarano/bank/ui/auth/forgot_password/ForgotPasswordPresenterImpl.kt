/*
 * Drives the restore-password screen. Every change of the email field is checked and turns the
 * restore button on or off. Restore sends the trimmed email to the auth repository, then shows the
 * success view, the invalid-mail state or a connection message.
 */
package com.quarano.bank.ui.auth.forgot_password

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.utils.InputValidator
import io.reactivex.rxkotlin.plusAssign

class ForgotPasswordPresenterImpl : BasePresenterImpl<ForgotPasswordView>(), ForgotPasswordPresenter {

    private val authRepository = AppManager.repositoryManager.authRepository

    /**
     * Subscribed before the incoming email is set, so that email is validated like typed text.
     */
    override fun onInit(view: ForgotPasswordView) {
        viewLifecycleDisposables += view.loginChangeFlowable
            .subscribeIgnoringError { getView()?.setForgotPasswordEnabled(validateEmail(it)) }
        // Only a non-empty incoming email is filled in.
        view.incomingEmail?.takeIf { it.isNotEmpty() }?.let { view.setEmail(it) }
    }

    private fun validateEmail(email: String): Boolean {
        val view = getView() ?: return false
        // Empty is tested first, so an empty field shows the required message rather than the
        // invalid one, and a valid email passes null to setError.
        val error = when {
            email.isEmpty() -> R.string.validation_error_email_required
            !InputValidator().isValidEmail(email) -> R.string.validation_error_invalid_email
            else -> null
        }
        view.setError(view.loginTextLayout, error)
        return error == null
    }

    override fun onSignUpClick() {
        getView()?.navigator?.openScreen(ScreenId.SIGN_UP, null, ScreenAnim(
            R.anim.animation_enter_horizontal_slide,
            R.anim.animation_exit_horizontal_slide
        ))
    }

    /**
     * A refusal of the server (an HTTP error) means the email was not taken: the invalid-email
     * text replaces the description. Other failures only show a message.
     */
    override fun onRestoreClick() {
        // Returns without sending a request when the view or its edit text is missing.
        val email = getView()?.loginTextLayout?.editText?.text?.toString()?.trim() ?: return
        getView()?.showProgressDialog(true)
        viewLifecycleDisposables += authRepository.resetPassword(email)
            .toMainThread()
            .subscribe({
                getView()?.showProgressDialog(false)
                getView()?.showSuccessView(email)
            }, {
                getView()?.showProgressDialog(false)
                // Any ApiException with a non-null code counts as refused, and any other
                // throwable, or an ApiException without a code, gets the connection snack.
                if ((it as? ApiException)?.code != null) getView()?.showInvalidMail(true)
                else getView()?.showSnack(R.string.auth_error_connection)
            })
    }
}
