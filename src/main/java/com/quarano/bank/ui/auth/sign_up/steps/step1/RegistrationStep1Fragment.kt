/*
 * First registration step, which collects the email address. On view creation it sets the host
 * header for position 0 and binds its presenter. It gives the presenter the email field's text
 * stream, its layout and its current text, and the presenter reports back through setError and
 * setNextButtonEnabled. The Next button and the keyboard's next action both go through
 * presenter.onNextClicked.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step1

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
import kotlinx.android.synthetic.main.fragment_registration_step1.*

class RegistrationStep1Fragment : BaseFragment(), RegistrationStep1View {

    private val presenter: RegistrationStep1Presenter = RegistrationStep1PresenterImpl()

    override val layoutId: Int = R.layout.fragment_registration_step1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? SignUpView)?.apply {
            setRegistrationTitle(R.string.registration_step1_title)
            setRegistrationImagePattern(R.drawable.ic_step_1)
            setCurrentScreenPosition(0)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialising first lets the presenter subscribe to text changes and restore a stored
        // email before the button state is set.
        presenter.init(this)

        // Stays disabled until a debounced validation reports a valid address.
        btnNext.setEnabledWithAlpha(false)

        btnNext.onClick {
            presenter.onNextClicked()
        }

        etRegistrationEmail.setOnEditorActionListener { textView, i, keyEvent ->
            var isHandled = false

            // The next action only proceeds when the email validates. isEmailValid also shows the
            // matching error, and returning false leaves the event to default handling.
            if (i == EditorInfo.IME_ACTION_NEXT) {
                if (presenter.isEmailValid()) {
                    isHandled = true
                    KeyboardUtils().hideKeyboard(context, textView)
                    presenter.onNextClicked()
                }
            }

            return@setOnEditorActionListener isHandled
        }

        KeyboardUtils().showKeyboard(context)
        etRegistrationEmail.requestFocus()
    }

    override val emailChangeFlowable: Flowable<String>
        get() = etRegistrationEmail.onChangeTextFlowable()

    override val emailText: String?
        get() = etRegistrationEmail.text?.toString()

    override val inputLayout: TextInputLayout
        get() = registrationEmailEtLayout

    override fun setError(layout: TextInputLayout, error: Int?) {
        // A null resource id sets an empty error text.
        layout.error = error?.let { getString(it) } ?: ""
    }

    override fun setNextButtonEnabled(isEnabled: Boolean) {
        btnNext.setEnabledWithAlpha(isEnabled)
    }

    override fun setEmail(email: String) {
        etRegistrationEmail.setText(email)
    }
}
