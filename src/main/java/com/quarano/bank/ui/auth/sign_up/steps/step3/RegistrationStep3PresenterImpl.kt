/*
 * Drives the nickname sign-up step. It validates the nickname as the user types, restores a
 * previously saved nickname, and on Next stores the nickname and opens step 4. Sign-up data lives
 * in a SignUpDataManager kept in the app-wide single-instance registry, so every step presenter
 * uses the same object. Text edits are debounced, deduplicated and moved to the main thread. Each
 * one toggles the clear icon and then validates the input layout, and the result enables or
 * disables Next.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step3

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

class RegistrationStep3PresenterImpl : BasePresenterImpl<RegistrationStep3View>(), RegistrationStep3Presenter {

    private val singleInstanceManager: SingleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager

    /**
     * Reuses the manager already registered for SignUpDataManager, or creates one and registers it
     * so later steps read the same data.
     */
    init {
        if (singleInstanceManager.isCreated(SignUpDataManager::class.java)) {
        signUpManager = singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        } else {
        signUpManager = SignUpDataManagerImpl()
            singleInstanceManager.addInstance(SignUpDataManager::class.java, signUpManager)
        }
    }

    override fun onInit(view: RegistrationStep3View) {
        subscribeForNicknameTextChanges(view)
        handleInitialData()
    }

    private fun handleInitialData() {
        val savedNickname = signUpManager.nickname
        // Writes back only a non-empty saved value, so a fresh sign-up leaves the field untouched.
        if (!savedNickname.isNullOrEmpty()) {
            getView()?.setNickname(savedNickname)
        }
    }

    override fun onNextClicked() {
        // Stores the text exactly as entered; it is not validated again here.
        val nickname = getView()!!.getNicknameText()!!
        signUpManager.selectNickname(nickname)

        getView()?.navigator?.apply {
            openScreen(
                ScreenId.REGISTRATION_STEP_4,
                screenAnim = ScreenAnim(
                    R.anim.animation_enter_horizontal_slide,
                    R.anim.animation_exit_horizontal_slide,
                    R.anim.animation_pop_enter_horizontal_slide,
                    R.anim.animation_pop_exit_horizontal_slide
                )
            )
        }
    }

    private fun subscribeForNicknameTextChanges(view: RegistrationStep3View) {
        // Example: typing "ab" quickly gives one emission 300 ms after the last key. Editing back
        // to the same text produces no second validation. The subscription is collected in
        // viewLifecycleDisposables.
        viewLifecycleDisposables += view.getNicknameChangeFlowable()
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .toMainThread()
            .doOnNext {
                // The clear icon follows the raw emitted text, independent of whether it is valid.
                val isNicknameFieldNotEmpty = !it.isNullOrEmpty()
                view.showRemoveNickname(isNicknameFieldNotEmpty)
            }
            .map { validateNickname(view.getInputLayout()) }
            .subscribeIgnoringError {
                view.setNextButtonEnabled(it)
            }
    }

    /**
     * With no layout, returns false and sets no error. The empty check comes first, so "" shows
     * the required message rather than the invalid one. Text that passes InputValidator clears the
     * error and returns true.
     */
    private fun validateNickname(inputLayout: TextInputLayout?): Boolean {
        if (inputLayout == null) return false

        var isFormValid = false
        when {
            inputLayout.editText?.text.toString().length == 0 -> { // Empty field
                getView()?.setError(inputLayout, R.string.validation_error_nickname_required)
            }
            !InputValidator().isNicknameValid(inputLayout.editText?.text.toString()) -> { // Invalid nickname
                getView()?.setError(inputLayout, R.string.validation_error_invalid_nickname)
            }
            else -> {
                getView()?.setError(inputLayout, null)
                isFormValid = true
            }
        }
        return isFormValid
    }

    override fun isNicknameValid(): Boolean {
        // Synchronous path used by the keyboard action; it also updates the error text.
        return validateNickname(getView()?.getInputLayout())
    }
}
