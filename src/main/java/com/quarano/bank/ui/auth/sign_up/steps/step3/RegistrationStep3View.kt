/*
 * Defines what the nickname-step presenter may ask of its screen: set and read the nickname,
 * stream its edits, toggle Next and the clear control, and show field errors.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step3

import androidx.annotation.StringRes

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.base.BaseView

import io.reactivex.Flowable

interface RegistrationStep3View : BaseView {
    fun setNickname(nickname: String)
    fun getNicknameChangeFlowable(): Flowable<String>
    fun getNicknameText(): String?
    fun setNextButtonEnabled(isEnabled: Boolean)
    fun getInputLayout(): TextInputLayout
    /**
     * A null error clears the message.
     */
    fun setError(layout: TextInputLayout, @StringRes error: Int?)
    fun showRemoveNickname(isShown: Boolean)
}
