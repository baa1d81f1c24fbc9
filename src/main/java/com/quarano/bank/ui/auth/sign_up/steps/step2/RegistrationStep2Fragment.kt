/*
 * Runs the second sign-up step, a single password field with a Next button, as a passive view that
 * its presenter drives. On creation it updates the hosting sign-up screen's title, image and step
 * position. Once the views exist, it disables Next and hands itself to the presenter. The
 * presenter then enables Next and shows or clears errors through setNextButtonEnabled and
 * setError. Both the Next button and the keyboard's Done action lead to presenter.onNextClicked,
 * but Done first requires isPasswordValid to pass.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.ui.auth.sign_up.SignUpView
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.utils.KeyboardUtils
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.fragment_registration_step2.*

class RegistrationStep2Fragment : BaseFragment(), RegistrationStep2View {

    override val layoutId = R.layout.fragment_registration_step2

    private val presenter: RegistrationStep2Presenter = RegistrationStep2PresenterImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? SignUpView)?.apply {
            setRegistrationTitle(R.string.registration_step2_title)
            setRegistrationImagePattern(R.drawable.ic_step_2)
            setCurrentScreenPosition(1)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Next stays disabled until the presenter's debounced validation reports a valid password.
        btnNext.setEnabledWithAlpha(false)
        // This has to come after the views are inflated, because the presenter subscribes to this
        // field's text changes and may prefill a saved password.
        presenter.init(this)

        // Listeners
        btnNext.onClick {
            presenter.onNextClicked()
        }

        etRegistrationPassword.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // isPasswordValid also sets or clears the error message. Returning false
                    // leaves Done to its default handling, so an invalid password keeps the
                    // keyboard open and does not advance.
                    if (presenter.isPasswordValid()) {
                        KeyboardUtils().hideKeyboard(context, v)
                        presenter.onNextClicked()
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

        // The keyboard is shown and the password field focused so the user can type straight away.
        KeyboardUtils().showKeyboard(context)
        etRegistrationPassword.requestFocus()
    }

    override fun setPassword(password: String) {
        etRegistrationPassword.setText(password)
    }

    override fun getPasswordChangeFlowable(): Flowable<String> {
        return etRegistrationPassword.onChangeTextFlowable()
    }

    override fun getPasswordText(): String? {
        return etRegistrationPassword.text?.toString()
    }

    override fun setNextButtonEnabled(isEnabled: Boolean) {
        btnNext.setEnabledWithAlpha(isEnabled)
    }

    override fun getInputLayout(): TextInputLayout {
        return registrationPasswordEtLayout
    }

    override fun setError(layout: TextInputLayout, error: Int?) {
        // A null resource id clears the message by assigning an empty string.
        layout.error = error?.let { getString(it) } ?: ""
    }
}
