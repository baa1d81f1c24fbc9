/*
 * Step 1 view contract: the presenter reads the email stream, layout and text from it, and pushes
 * back errors, button state and a restored email.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step1

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.base.BaseView
import io.reactivex.Flowable

interface RegistrationStep1View : BaseView {

    val emailChangeFlowable: Flowable<String>

    val inputLayout: TextInputLayout

    val emailText: String?

    fun setError(layout: TextInputLayout, error: Int?)

    fun setNextButtonEnabled(isEnabled: Boolean)

    fun setEmail(email: String)

}
