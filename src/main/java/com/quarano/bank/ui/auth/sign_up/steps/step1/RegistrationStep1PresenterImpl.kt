/*
 * Drives step 1 validation and stores the email in the SignUpDataManager shared across the flow.
 * On init it subscribes to debounced text changes, and each change revalidates the field and
 * toggles Next. It then restores any stored email. onNextClicked saves the entered email and opens
 * step 2 with slide animations.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step1

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManagerImpl
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.utils.InputValidator
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class RegistrationStep1PresenterImpl : BasePresenterImpl<RegistrationStep1View>(), RegistrationStep1Presenter {

    private val singleInstanceManager: SingleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager

    /**
     * Reuses the manager the sign-up host registered and creates one only if none exists, so the
     * email survives moving between steps.
     */
    init {
        signUpManager =if (singleInstanceManager.isCreated(SignUpDataManager::class.java)) {
            singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        }else{
            val instance = SignUpDataManagerImpl()
            singleInstanceManager.addInstance(SignUpDataManager::class.java, instance)
            instance
        }
    }

    override fun onInit(view: RegistrationStep1View) {
        subscribeForEmailTextChanges(view)
        handleInitialData()
    }

    private fun handleInitialData() {
        val email = signUpManager.email
        // Restores the email when the step is shown again, for example after returning from step
        // 2. A null or empty stored value leaves the field untouched.
        if (!email.isNullOrEmpty()){
            getView()?.setEmail(email)
        }
    }

    override fun onNextClicked() {
        // Requires an attached view with non-null text; the double bang throws otherwise.
        signUpManager.selectEmail(getView()!!.emailText!!)
        getView()?.navigator?.openScreen(
            ScreenId.REGISTRATION_STEP_2, null, ScreenAnim(
                R.anim.animation_enter_horizontal_slide,
                R.anim.animation_exit_horizontal_slide,
                R.anim.animation_pop_enter_horizontal_slide,
                R.anim.animation_pop_exit_horizontal_slide
            )
        )
    }

    private fun subscribeForEmailTextChanges(view: RegistrationStep1View) {
        // Emits only after 300 ms without typing and skips unchanged text, so quick typing
        // produces one emission. The switch to the main thread comes before map because validation
        // writes errors to the view.
        viewLifecycleDisposables += view.emailChangeFlowable
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .toMainThread()
            .map { validateLogin(view.inputLayout) }
            .subscribeIgnoringError {
                view.setNextButtonEnabled(it)
            }
    }

    private fun validateLogin(layout: TextInputLayout?): Boolean {
        // Checks run in order: a missing layout, then empty text with the required-email error,
        // then the format with the invalid-email error. A valid address clears the error.
        if (layout == null) {
            return false
        }

        if (layout.editText?.text.toString().isEmpty()) {
            getView()?.setError(layout, R.string.validation_error_email_required)
            return false
        }

        if (!InputValidator().isValidEmail(layout.editText?.text.toString())) {
            getView()?.setError(layout, R.string.validation_error_invalid_email)
            return false
        }

        getView()?.setError(layout, null)

        return true
    }

    override fun isEmailValid() = validateLogin(getView()?.inputLayout)
}
