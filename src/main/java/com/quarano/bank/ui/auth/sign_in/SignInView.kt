/*
 * Declares what the sign-in presenter needs from its screen: change streams and current text of
 * both fields, their input layouts for showing errors, and calls to toggle the button, show
 * messages, and open or close the endpoint dialog.
 */
package com.quarano.bank.ui.auth.sign_in

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment
import com.quarano.bank.ui.base.BaseView
import io.reactivex.Flowable

interface SignInView : BaseView {

    val loginChangeFlowable: Flowable<String>

    val passwordChangeFlowable: Flowable<String>

    val login: String?

    val password: String?

    val loginTextLayout: TextInputLayout

    val passwordTextLayout: TextInputLayout

    fun setLoginEnabled(isEnabled: Boolean)

    /**
     * A null errorMessageId clears the error shown on the layout.
     */
    fun setError(layout: TextInputLayout, errorMessageId: Int?)

    fun showSnack(message: String)

    fun showSnack(messageId: Int)

    fun showChangeEndpointDialog(listEnvironments: List<Environment>, selected: Environment)

    fun hideEnvsDialog()
}
