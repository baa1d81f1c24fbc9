/*
 * Declares what the sign-in screen asks of its presenter: click handlers, validation of each
 * field, the all-valid check used by the keyboard's Done action, and endpoint selection.
 */
package com.quarano.bank.ui.auth.sign_in

import com.quarano.bank.common.ItemClick
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment
import com.quarano.bank.ui.base.BasePresenter

interface SignInPresenter : BasePresenter<SignInView> {

    fun onSignInClick()

    fun onSignUpClick()

    fun onForgotPasswordClick()

    fun isAllValid(): Boolean

    fun validateEmail()

    fun validatePassword()

    fun onEndpointsClick()

    fun onEndpointItemClick(): ItemClick<Environment>
}
