/*
 * Keeps one pass/fail flag per field, and both start false. Each validation updates its field's
 * flag and sets or clears the error on the view, if the view still exists. The combined result is
 * then pushed to a processor, and subscribers see only changes.
 */
package com.quarano.bank.ui.auth.sign_in.use_cases

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.ui.auth.sign_in.SignInView
import com.quarano.bank.utils.InputValidator
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.lang.ref.WeakReference

private const val LOGIN = "login"
private const val PASSWORD = "password"

class SignInValidationUseCaseImpl(private val viewRef: WeakReference<SignInView>): SignInValidationUseCase {

    private val allValidProcessor = PublishProcessor.create<Boolean>()

    private val validationMap = mutableMapOf(
        LOGIN to false,
        PASSWORD to false
    )

    /**
     * A null layout leaves the flag untouched and emits nothing.
     */
    override fun validateLogin(layout: TextInputLayout?) {
        layout ?: return
        validationMap[LOGIN] = when {
            layout.editText?.text.toString().isEmpty() -> {
                viewRef.get()?.setError(layout, R.string.validation_error_email_required)
                false
            }
            else -> {
                viewRef.get()?.setError(layout, null)
                true
            }
        }
        checkIfAllFieldsValid()
    }

    override fun validatePassword(layout: TextInputLayout?) {
        layout ?: return
        // An empty password fails before the strength check runs, so it gets the required message
        // rather than the weak one.
        validationMap[PASSWORD] = when {
            layout.editText?.text.toString().isEmpty() -> {
                viewRef.get()?.setError(layout, R.string.validation_error_password_required)
                false
            }
            !InputValidator().isValidPassword(layout.editText?.text.toString()) -> {
                viewRef.get()?.setError(layout, R.string.validation_error_password_too_weak)
                false
            }
            else -> {
                viewRef.get()?.setError(layout, null)
                true
            }
        }
        checkIfAllFieldsValid()
    }

    /**
     * Emits false at the first failing flag and true otherwise. For example, a valid login with an
     * empty password emits false, and a later valid password emits true.
     */
    private fun checkIfAllFieldsValid() {
        validationMap.values.forEach {
            if (!it) {
                allValidProcessor.onNext(false)
                return
            }
        }
        allValidProcessor.onNext(true)
    }

    override fun isAllValid(): Boolean {
        var allValid = true
        validationMap.forEach {
            if (!it.value) allValid = false
        }
        return allValid
    }

    override fun subscribeForAllValid(): Flowable<Boolean> {
        // PublishProcessor keeps no last value, so a new subscriber waits for the next validation.
        // distinctUntilChanged drops repeats, such as two falses in a row.
        return allValidProcessor.distinctUntilChanged()
    }

}
