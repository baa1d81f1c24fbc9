/*
 * What the PIN presenter can drive on its screen: the push model, the fingerprint button, the
 * digit counter, error feedback and reset.
 */
package com.quarano.bank.ui.auth.input_pin

import com.quarano.bank.cloud_messaging.fcm.OpeningPushModel
import com.quarano.bank.ui.base.BaseView

interface InputPinView : BaseView {
    val pushModel: OpeningPushModel?
    fun setFingerprintEnabled(enabled: Boolean)
    fun addNumber()
    fun removeNumber()
    fun showPinInvalidView()
    fun resetPinInput()
}
