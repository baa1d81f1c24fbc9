package com.quarano.bank.ui.auth.forgot_password

import androidx.annotation.StringRes

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.base.BaseView

import io.reactivex.Flowable

/**
 * Contract between the forgot-password presenter and its screen. The presenter reads the prefilled
 * email, the login text changes and the input layout. It then drives the button state, errors,
 * snackbars, the invalid-email message and the success view.
 */
interface ForgotPasswordView : BaseView {
    val incomingEmail: String?

    val loginChangeFlowable: Flowable<String>

    val loginTextLayout: TextInputLayout

    fun setForgotPasswordEnabled(enabled: Boolean)

    fun setEmail(email: String)

    fun setError(layout: TextInputLayout, errorMessageId: Int?)

    fun showSnack(@StringRes messageId: Int)

    fun showInvalidMail(shown: Boolean)

    fun showSuccessView(email: String)
}
