/*
 * Runs the fifth sign-up screen, which collects an optional referral code and hands it to its
 * presenter. onCreateView first sends the title, pattern image and position to the host activity,
 * then inflates the layout. onViewCreated initializes the presenter and wires the Next button and
 * the keyboard's Next action to the same presenter call. It then shows the keyboard on the
 * referral field. The presenter reads and fills the field only through getReferralText and
 * setReferral.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.auth.sign_up.SignUpView
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.widgets.PatternButtonView
import com.quarano.bank.utils.KeyboardUtils

class RegistrationStep5Fragment : BaseFragment(), RegistrationStep5View {

    override val layoutId: Int = R.layout.fragment_registration_step5

    private val presenter: RegistrationStep5Presenter = RegistrationStep5PresenterImpl()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as? SignUpView)?.apply {
            // If the host activity is not a SignUpView, the header updates are skipped and the
            // layout still inflates.
            setRegistrationTitle(R.string.registration_step5_title)
            setRegistrationImagePattern(R.drawable.ic_step_5)
            // Step 5 reports position 4 and step 6 reports 5, one less than the step number.
            setCurrentScreenPosition(4)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Placed after view creation because setReferral and getReferralText both go through
        // requireView, so presenter calls that reach them need the inflated layout.
        presenter.init(this)
        requireView().findViewById<PatternButtonView>(R.id.btnNext).onClick { presenter.onNextClicked() }
        // The keyboard's Next action works like tapping Next, but hides the keyboard first and
        // consumes the event. Any other action returns false so the default handling still
        // applies.
        requireView().findViewById<TextInputEditText>(R.id.etRegistrationReferral).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                KeyboardUtils().hideKeyboard(context, v)
                presenter.onNextClicked()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // The keyboard is shown and the field focused so the user can type the code at once.
        KeyboardUtils().showKeyboard(context)
        requireView().findViewById<TextInputEditText>(R.id.etRegistrationReferral).requestFocus()
    }

    override fun setReferral(referralCode: String?) {
        requireView().findViewById<TextInputEditText>(R.id.etRegistrationReferral).setText(referralCode)
    }

    override fun getReferralText(): String? {
        return requireView().findViewById<TextInputEditText>(R.id.etRegistrationReferral).text?.toString()
    }

}
