/*
 * Runs the sign-in screen. It revalidates the login and password as they change and enables the
 * button from the combined result. It signs in through the auth repository and then opens the PIN
 * screen. Login failures become either a 2FA code screen or a snackbar. A hidden-looking extra
 * flow lists the server environments and saves the chosen one. onInit must run before the
 * validators are used, since it creates validationUseCase.
 */
package com.quarano.bank.ui.auth.sign_in

import android.os.Bundle
import android.view.View
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.ItemClick
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.network.errors.exceptions.auth.AccountBannedException
import com.quarano.bank.network.errors.exceptions.auth.AccountNotActivatedException
import com.quarano.bank.network.errors.exceptions.auth.IncorrectCredentialsException
import com.quarano.bank.network.errors.exceptions.auth.TwoFactorAuthNeededException
import com.quarano.bank.ui.auth.OpenPinScreenUseCase
import com.quarano.bank.ui.auth.input_verification_code.use_cases.GetTwoFAScreenToOpenUseCase
import com.quarano.bank.ui.auth.sign_in.use_cases.EndpointsUseCase
import com.quarano.bank.ui.auth.sign_in.use_cases.EndpointsUseCaseImpl
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment
import com.quarano.bank.ui.auth.sign_in.use_cases.SignInValidationUseCase
import com.quarano.bank.ui.auth.sign_in.use_cases.SignInValidationUseCaseImpl
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.plusAssign
import java.lang.ref.WeakReference

class SignInPresenterImpl : BasePresenterImpl<SignInView>(), SignInPresenter {

    private val authRepository = AppManager.repositoryManager.authRepository
    private val endpointsUseCase: EndpointsUseCase = EndpointsUseCaseImpl()
    private val openPinScreenUseCase = OpenPinScreenUseCase()
    /**
     * Created in onInit because it needs the view; calling isAllValid or the validators before
     * onInit throws.
     */
    private lateinit var validationUseCase: SignInValidationUseCase

    /**
     * Each edit revalidates its field; the sign-in button follows the combined result.
     */
    override fun onInit(view: SignInView) {
        // The use case gets only a weak reference, so it does not keep a destroyed view alive.
        validationUseCase = SignInValidationUseCaseImpl(WeakReference(view))
        // The button state is pushed whenever the use case's combined validity changes, not
        // polled.
        viewLifecycleDisposables += validationUseCase.subscribeForAllValid()
            .subscribeIgnoringError { getView()?.setLoginEnabled(it) }
        // The change events only trigger revalidation; the field is read from its text layout in
        // validateEmail.
        viewLifecycleDisposables += view.loginChangeFlowable.subscribeIgnoringError { validateEmail() }
        viewLifecycleDisposables += view.passwordChangeFlowable.subscribeIgnoringError { validatePassword() }
    }

    override fun isAllValid() = validationUseCase.isAllValid()

    override fun validateEmail() = validationUseCase.validateLogin(getView()?.loginTextLayout)

    override fun validatePassword() = validationUseCase.validatePassword(getView()?.passwordTextLayout)

    override fun onSignInClick() {
        val view = getView() ?: return
        view.showProgressDialog(true)
        // The login is trimmed of surrounding spaces but the password is sent exactly as typed;
        // null fields become empty strings. The PIN screen is resolved only after login completes.
        viewLifecycleDisposables += authRepository.login(view.login.orEmpty().trim(), view.password.orEmpty())
            .andThen(openPinScreenUseCase.execute())
            .toMainThread()
            .subscribe({ pinScreen ->
                getView()?.showProgressDialog(false)
                // finishAffinity closes this task's activities, so back from the PIN screen cannot
                // return to sign-in.
                getView()?.activity?.finishAffinity()
                openScreen(pinScreen)
            }, {
                getView()?.showProgressDialog(false)
                handleLoginError(it)
            })
    }

    /**
     * A 2FA challenge opens the code screen of its first method; the known refusals each have
     * their message, and any other error shows the server's message or else the connection one.
     */
    private fun handleLoginError(error: Throwable) {
        // Errors that arrive after the view is gone are dropped.
        val view = getView() ?: return
        when (error) {
            is TwoFactorAuthNeededException -> openScreen(
                GetTwoFAScreenToOpenUseCase().execute(error.getMethods()),
                Bundle().apply {
                    // Unlike openActionTwoFAScreen, no action id or origin is passed, so the code
                    // screen receives only the challenge and methods.
                    putString("auth_challenge", error.getChallenge()?.id)
                    // A null method list becomes an empty ArrayList, the serializable form the
                    // bundle needs.
                    putSerializable("auth_methods", ArrayList<LoginMethod>().apply { error.getMethods()?.let { addAll(it) } })
                })
            is IncorrectCredentialsException -> view.showSnack(R.string.sign_in_error_incorrect_credentials)
            is AccountNotActivatedException -> view.showSnack(R.string.sign_in_error_not_activated)
            is AccountBannedException -> view.showSnack(R.string.sign_in_error_banned)
            else -> (error as? ApiException)?.errorMessage?.let { view.showSnack(it) }
                ?: view.showSnack(R.string.auth_error_connection)
        }
    }

    override fun onSignUpClick() = openScreen(ScreenId.SIGN_UP)

    /**
     * The current login text is passed on as "email" so the recovery screen can prefill it; it may
     * be null.
     */
    override fun onForgotPasswordClick() =
        openScreen(ScreenId.FORGOT_PASSWORD, Bundle().apply { putString("email", getView()?.login) })

    /**
     * Every navigation from this screen uses the same horizontal slide; a missing view or
     * navigator skips it.
     */
    private fun openScreen(screenId: ScreenId, bundle: Bundle? = null) {
        getView()?.navigator?.openScreen(screenId, bundle, ScreenAnim(
            R.anim.animation_enter_horizontal_slide,
            R.anim.animation_exit_horizontal_slide
        ))
    }

    /**
     * The environment list (remote config) with the saved choice marked.
     */
    override fun onEndpointsClick() {
        val context = getView()?.viewContext ?: return
        // zip waits for both the environment list and the saved choice, so the dialog opens only
        // when both have loaded; if either fails, nothing is shown.
        viewLifecycleDisposables += Singles.zip(endpointsUseCase.getAllEndpoints(context), endpointsUseCase.getSavedEndpoint())
            .toMainThread()
            .subscribeIgnoringError { (environments, saved) -> getView()?.showChangeEndpointDialog(environments, saved) }
    }

    /**
     * Each call builds a new listener that shares this presenter's disposables.
     */
    override fun onEndpointItemClick() = object : ItemClick<Environment> {
        override fun onItemClick(model: Environment, position: Int, v: View?) {
            // The dialog hides only after the choice is saved; if saving fails the dialog stays
            // open.
            viewLifecycleDisposables += endpointsUseCase.saveEndpoints(model)
                .subscribeIgnoringError { getView()?.hideEnvsDialog() }
        }
    }
}
