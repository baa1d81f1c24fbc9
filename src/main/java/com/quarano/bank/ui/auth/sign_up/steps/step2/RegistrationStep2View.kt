/*
 * Contract the password screen fulfils for its presenter: supplying the text, its change stream
 * and input layout, and showing errors and the Next state.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step2

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.base.BaseView
import io.reactivex.Flowable

interface RegistrationStep2View : BaseView {

    fun setPassword(password: String)

    fun getPasswordChangeFlowable(): Flowable<String>

    fun getPasswordText(): String?

    fun setNextButtonEnabled(isEnabled: Boolean)

    fun getInputLayout(): TextInputLayout
    fun setError(layout: TextInputLayout, error: Int?)

}
