/*
 * Shows the password-restore screen and renders whatever its presenter decides. The activity
 * exposes the login field as a text Flowable, its input layout, and any email passed in the launch
 * arguments. The presenter reads these and answers through setters such as
 * setForgotPasswordEnabled, setError, showInvalidMail and showSuccessView. The restore button
 * starts disabled, and presenter.init runs last, once the layout and click handlers are set up.
 */
package com.quarano.bank.ui.auth.forgot_password

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.animation.AnimationUtils

import androidx.annotation.StringRes

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.disableWithAlpha
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : BaseActivity(), ForgotPasswordView {
    private val presenter: ForgotPasswordPresenter = ForgotPasswordPresenterImpl()
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    // Reads the "email" key from the launch arguments. It is null when there are no arguments or
    // no such key.
    override val incomingEmail: String?
        get() = incomingArguments?.getString("email")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forgot_password)

        // Restore stays disabled until the presenter calls setForgotPasswordEnabled(true).
        forgotPasswordRestore.disableWithAlpha()

        underlineForgotPassword()
        initOnClicks()

        presenter.init(this)
    }

    private fun underlineForgotPassword() {
        val restoreString = SpannableString(resources.getString(R.string.forgot_password_sign_up_action))
        // Underlines the whole string, from index 0 to its length, with no span flags.
        restoreString.setSpan(UnderlineSpan(), 0, restoreString.length, 0)
        forgotPasswordSignUp.text = restoreString
    }

    @SuppressLint("CheckResult")
    private fun initOnClicks() {
        forgotPasswordSignUp.onClick {
            presenter.onSignUpClick()
        }
        forgotPasswordRestore.onClick {
            presenter.onRestoreClick()
        }
        forgotPasswordFinish.onClick {
            finish()
        }
    }

    // Calls onChangeTextFlowable on every read rather than holding one stream in a field.
    override val loginChangeFlowable: Flowable<String>
        get() = etForgotPasswordLogin.onChangeTextFlowable()

    override val loginTextLayout: TextInputLayout
        get() = signForgotPasswordLayout

    override fun setForgotPasswordEnabled(enabled: Boolean) = forgotPasswordRestore.setEnabledWithAlpha(enabled)

    override fun setEmail(email: String) = etForgotPasswordLogin.setText(email)

    override fun setError(layout: TextInputLayout, @StringRes errorMessageId: Int?) {
        // A null message id clears the error by setting an empty string. Otherwise the id is
        // resolved through getString.
        layout.error = errorMessageId?.let(::getString) ?: ""
    }

    override fun showSnack(@StringRes messageId: Int) = SnackbarController().showSnackBar(this, getString(messageId))

    override fun showInvalidMail(shown: Boolean) {
        // The invalid-email message and the description swap places. INVISIBLE keeps their layout
        // space, so toggling does not move the views below.
        welcomeInvalidEmail.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        welcomeDescription.visibility = if (shown) View.INVISIBLE else View.VISIBLE
        if (shown) {
            welcomeInvalidEmail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_horizontal_shake))
        }
    }

    // Fills in the email, hides the form views and the invalid-email message, and shows the
    // success group.
    override fun showSuccessView(email: String) {
        forgotPasswordEmail.text = email

        welcomeInvalidEmail.setVisibility(false)
        welcomeDescription.setVisibility(false)
        signForgotPasswordLayout.setVisibility(false)
        forgotPasswordRestore.setVisibility(false)

        groupSuccess.setVisibility(true)

        // The fade lasts 500 milliseconds and is applied to the root view.
        val transition = Fade()
        transition.duration = 500
        TransitionManager.beginDelayedTransition(foorgotPasswordRoot, transition)
    }

    override fun finish() {
        super.finish()
        // The pop slide animations apply to every finish, including the one from the finish
        // button.
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }
}
