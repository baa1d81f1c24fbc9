/*
 * Runs the sixth sign-up screen, where the user accepts the legal documents and finishes
 * registering. Like step 5, it first sends header details to the host activity. It starts with
 * Next disabled and forwards checkbox changes and Next taps to the presenter. The presenter
 * answers through setNextButtonEnabled, showSnack and notifySuccessRegistered. The agreement text
 * is a spannable with four links, each opening a named PDF in the PDF viewer screen.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step6

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.clickableSpan
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.ui.auth.sign_up.SignUpView
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.ui.widgets.PatternButtonView

class RegistrationStep6Fragment : BaseFragment(), RegistrationStep6View {

    private val presenter: RegistrationStep6Presenter = RegistrationStep6PresenterImpl()

    override val layoutId: Int = R.layout.fragment_registration_step6

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as? SignUpView)?.apply {
            setRegistrationTitle(R.string.registration_step6_title)
            setRegistrationImagePattern(R.drawable.ic_step_6)
            setCurrentScreenPosition(5)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialized before any listener below is attached, so no checkbox change or tap reaches
        // the presenter ahead of init.
        presenter.init(this)

        // Next starts disabled; within this fragment it is turned back on only through
        // setNextButtonEnabled.
        requireView().findViewById<PatternButtonView>(R.id.btnNext)
            .setEnabledWithAlpha(false)
        requireView().findViewById<PatternButtonView>(R.id.btnNext)
            .onClick { presenter.onNextClicked() }
        // Each check and uncheck is forwarded, so the presenter sees the box's current state
        // rather than only the first acceptance.
        requireView().findViewById<CheckBox>(R.id.checkBoxTermsAndConditions)
            .setOnCheckedChangeListener { _, isChecked ->
                presenter.setIsCheckedTerms(isChecked)
            }

        val agreeTextView =
            requireView().findViewById<AppCompatTextView>(R.id.textViewRegistrationAgreement)
        agreeTextView.addLinksToTextView()
    }

    /**
     * Uses the same alpha-aware helper as the initial disable, so the button's look tracks its
     * enabled state.
     */
    override fun setNextButtonEnabled(isEnabled: Boolean) {
        requireView().findViewById<PatternButtonView>(R.id.btnNext).setEnabledWithAlpha(isEnabled)
    }

    /**
     * The string is resolved here, so the presenter passes only resource ids.
     */
    override fun showSnack(messageId: Int) = SnackbarController().showSnackBar(context, getString(messageId))

    /**
     * Ends the sign-up flow by finishing the host activity rather than navigating. The toast still
     * gets a usable context because finish only schedules destruction.
     */
    override fun notifySuccessRegistered() {
        activity?.finish()
        Toast.makeText(
            context,
            "Please check your email to confirm the registration!",
            Toast.LENGTH_LONG
        ).show()
    }

    private fun TextView.addLinksToTextView() {
        val spannableString = SpannableStringBuilder(getString(R.string.registration_terms_text))
        spannableString.apply {
            clickableSpan(this@RegistrationStep6Fragment.context, R.string.registration_privacy_policy) {
                // The first argument is the PDF key passed on as pdf_name; the second is the
                // resource for the viewer's title.
                openPdf(
                    "privacy_policy",
                    R.string.privacy_policy
                )
            }
            append(", ")
            clickableSpan(this@RegistrationStep6Fragment.context, R.string.registration_terms_and_conditions) {
                openPdf(
                    "terms_and_conditions",
                    R.string.terms_and_conditions
                )
            }
            append(", ")
            clickableSpan(this@RegistrationStep6Fragment.context, R.string.registration_legal_disclaimer) {
                openPdf(
                    "legal_disclaimer",
                    R.string.legal_disclaimer
                )
            }
            // Unlike the ", " separators, the final joiner comes from a string resource.
            append(getString(R.string.and))
            clickableSpan(this@RegistrationStep6Fragment.context, R.string.registration_crypto_agreement) {
                openPdf(
                    "service_agreement",
                    R.string.crypto_agreement
                )
            }
        }

        // Without LinkMovementMethod the clickable spans would be drawn but would not respond to
        // taps.
        movementMethod = LinkMovementMethod.getInstance()
        // The SPANNABLE buffer type keeps the spans attached to the displayed text.
        setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    /**
     * Only the file key and resolved title go into the bundle, under pdf_name and pdf_title. The
     * viewer opens with slide-up in and default out animations; no pop animations are set, unlike
     * step 5's navigation.
     */
    private fun openPdf(pdf: String, titleResId: Int) {
        navigator.openScreen(
            screenId = ScreenId.PDF_VIEWER,
            bundle = Bundle().apply {
                putString("pdf_name", pdf)
                putString("pdf_title", resources.getString(titleResId))
            },
            screenAnim = ScreenAnim(
                animIn = R.anim.slide_in_up,
                animOut = R.anim.default_out_of_screen_anim,
            )
        )
    }

}
