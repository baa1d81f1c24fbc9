/*
 * Runs the third sign-up step, where the user enters a nickname, and leaves validation, saving and
 * navigation to a presenter that the fragment creates itself. When the view is created, the
 * fragment attaches itself to the presenter and disables Next. It then routes the Next button, the
 * clear icon and the keyboard's next action to the presenter, and focuses the field. The presenter
 * calls back through the view methods to fill and read the field, toggle Next and the clear icon,
 * and set error text. Every accessor goes through requireView(), so these callbacks are valid only
 * while the fragment's view exists.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.annotation.StringRes

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.auth.sign_up.SignUpView
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.utils.KeyboardUtils

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.fragment_registration_step3.view.*

class RegistrationStep3Fragment : BaseFragment(), RegistrationStep3View {

    override val layoutId: Int = R.layout.fragment_registration_step3
    private val presenter: RegistrationStep3Presenter = RegistrationStep3PresenterImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? SignUpView)?.apply {
            setRegistrationTitle(R.string.registration_step3_title)
            setRegistrationImagePattern(R.drawable.ic_step_3)
            setCurrentScreenPosition(2)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches this view before any listener below can reach the presenter.
        presenter.init(this)

        // Next stays disabled until the debounced validation in the presenter reports a valid
        // nickname.
        requireView().btnNext.setEnabledWithAlpha(false)

        requireView().btnNext.onClick {
            presenter.onNextClicked()
        }

        // Besides hiding itself, clearing the field pushes an empty text into the change stream,
        // where the presenter reports the required-field error and disables Next again.
        requireView().registrationNicknameRemove.onClick {
            it.setVisibility(false)
            requireView().etRegistrationNickname.setText("")
            requireView().etRegistrationNickname.requestFocus()
            KeyboardUtils().showKeyboard(context)
        }

        requireView().etRegistrationNickname.setOnEditorActionListener { v, actionId, _ ->
            var isHandled = false
            // Validates synchronously, so pressing the keyboard's next key does not wait for the
            // 300 ms debounce. When the check fails, the listener returns false and the default
            // editor action still runs.
            if (actionId == EditorInfo.IME_ACTION_NEXT && presenter.isNicknameValid()) {
                KeyboardUtils().hideKeyboard(context, v)
                presenter.onNextClicked()
                isHandled = true
            }
            isHandled
        }

        // show keyboard
        KeyboardUtils().showKeyboard(context)
        requireView().etRegistrationNickname.requestFocus()
    }

    override fun setNickname(nickname: String) {
        requireView().etRegistrationNickname.setText(nickname)
    }

    override fun getNicknameChangeFlowable(): Flowable<String> =
        requireView().etRegistrationNickname.onChangeTextFlowable()

    override fun getNicknameText(): String? = requireView().etRegistrationNickname.text?.toString()

    override fun setNextButtonEnabled(isEnabled: Boolean) {
        requireView().btnNext.setEnabledWithAlpha(isEnabled)
    }

    override fun getInputLayout(): TextInputLayout = requireView().registrationNicknameEtLayout

    override fun setError(layout: TextInputLayout, @StringRes error: Int?) {
        // A null resource id clears the message by setting empty text.
        val errorText = if (error == null) "" else getString(error)
        layout.error = errorText
    }

    override fun showRemoveNickname(isShown: Boolean) {
        requireView().registrationNicknameRemove.setVisibility(isShown)
    }
}
