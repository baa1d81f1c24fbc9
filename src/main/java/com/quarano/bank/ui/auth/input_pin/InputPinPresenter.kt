/*
 * Presenter contract for the PIN screen: it takes keypad, forgot-PIN and fingerprint events from
 * the view.
 */
package com.quarano.bank.ui.auth.input_pin

import com.quarano.bank.ui.base.BasePresenter

interface InputPinPresenter : BasePresenter<InputPinView> {
    fun onNumberClick(number: Int)
    fun onRemoveClick()
    fun onForgotPinClick()
    fun onFingerprintClick()
    fun onFingerprintSuccess()
}
