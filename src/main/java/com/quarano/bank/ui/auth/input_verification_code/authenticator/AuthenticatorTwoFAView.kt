/*
 * The screen state and actions the authenticator presenter uses: identifiers taken from the
 * arguments, the code text and its change stream, and the button, progress and snack feedback.
 */
package com.quarano.bank.ui.auth.input_verification_code.authenticator

import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.Flowable

interface AuthenticatorTwoFAView : BaseView {
    val actionId: String?
    val challengeId: String?
    val methods: ArrayList<LoginMethod>?
    val onCodeFlowable: Flowable<String>
    val screenFrom: ScreenId?
    val currentCode: String

    fun enableLoginButton(enabled: Boolean)
    fun showProgress(shown: Boolean)
    fun showSnack(message: String)
}
