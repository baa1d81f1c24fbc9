/*
 * Lets the presenter read the screen's arguments and entered code, and update its countdown,
 * buttons, progress and messages.
 */
package com.quarano.bank.ui.auth.input_verification_code.email

import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.Flowable

interface EmailTwoFAView : BaseView {

    fun getScreenFrom(): ScreenId?

    fun getActionId(): String?

    fun getChallengeId(): String?

    fun getMethods(): ArrayList<LoginMethod>?

    fun getOnCodeFlowable(): Flowable<String>

    fun enableResend(enabled: Boolean)

    /**
     * time is the seconds left; 0 means a new code may be requested now.
     */
    fun updateTime(time: Long)

    fun enableLoginButton(enabled: Boolean)

    fun getCurrentCode(): String

    fun showProgress(shown: Boolean)

    fun showSnack(message: String)
}
