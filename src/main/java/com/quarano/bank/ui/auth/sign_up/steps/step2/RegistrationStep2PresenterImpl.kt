/*
 * Validates the password typed on sign-up step 2 and stores it in a shared sign-up data holder
 * before opening step 3. The constructor reuses the SignUpDataManager registered with the app's
 * single instance manager, or creates and registers one, so the sign-up screens read and write the
 * same data. onInit first subscribes to debounced text changes, each turned into a validation
 * result that enables or disables Next. It then prefills any password saved earlier. Validation
 * writes its error message to the view's input layout as a side effect.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step2

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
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

class RegistrationStep2PresenterImpl : BasePresenterImpl<RegistrationStep2View>(), RegistrationStep2Presenter {

    // Managers
    private val singleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager

    init {
        // A registered instance is fetched with !!, since isCreated has just reported one exists.
        if (singleInstanceManager.isCreated(SignUpDataManager::class.java)) {
            signUpManager = singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        } else {
            signUpManager = SignUpDataManagerImpl()
            singleInstanceManager.addInstance(SignUpDataManager::class.java, signUpManager)
        }
    }

    override fun onInit(view: RegistrationStep2View) {

        subscribeForPasswordTextChanges(view)

        handleInitialData()
    }

    private fun handleInitialData() {
        val passwordText = signUpManager.password

        if (!passwordText.isNullOrEmpty()) {
            getView()?.setPassword(passwordText)
        }
    }

    private fun subscribeForPasswordTextChanges(view: RegistrationStep2View) {
        // With a 300 ms debounce, typing "abc" quickly yields one emission 300 ms after the last
        // key. distinctUntilChanged drops a repeat of the same text. The subscription is held in
        // viewLifecycleDisposables.
        viewLifecycleDisposables += view.getPasswordChangeFlowable()
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .toMainThread()
                .map {
                    // The emitted string is ignored; validation reads the text back from the
                    // layout's edit text.
                    validatePassword(view.getInputLayout())
                }
                .subscribeIgnoringError {
                    view.setNextButtonEnabled(it)
                }
    }

    override fun onNextClicked() {
        // The current text is saved as the password before navigating, so a later return to this
        // step can prefill it through handleInitialData.
        signUpManager.selectPassword(getView()!!.getPasswordText()!!)
        getView()?.navigator?.openScreen(ScreenId.REGISTRATION_STEP_3, null, ScreenAnim(
                R.anim.animation_enter_horizontal_slide,
                R.anim.animation_exit_horizontal_slide,
                R.anim.animation_pop_enter_horizontal_slide,
                R.anim.animation_pop_exit_horizontal_slide
        ))
    }

    /**
     * The checks run in order. A null layout returns false without any message. Empty text shows
     * the required error. Text that fails InputValidator shows the invalid error. Otherwise the
     * error is cleared and true is returned.
     */
    private fun validatePassword(layout: TextInputLayout?): Boolean {
        if (layout == null) {
            return false
        }

        if (layout.editText?.text.toString().isEmpty()) {
            getView()?.setError(layout, R.string.validation_error_password_required)
            return false
        }

        val validator = InputValidator()
        if (!validator.isValidForCreationPassword(layout.editText?.text.toString())) {
            getView()?.setError(layout, R.string.validation_error_password_invalid)
            return false
        }

        getView()?.setError(layout, null)
        return true
    }

    /**
     * Runs the same validation synchronously, outside the debounced stream; the fragment uses it
     * for the keyboard Done action.
     */
    override fun isPasswordValid(): Boolean {
        return validatePassword(getView()?.getInputLayout())
    }
}
