/*
 * Screen for entering a PIN with an on-screen keypad, a digit counter and an optional fingerprint
 * button. Keypad, fingerprint and forgot-PIN taps all go straight to the presenter, which decides
 * what happens. The presenter then calls back through the InputPinView methods to advance, step
 * back, shake or reset the counter and to switch fingerprint on or off. The push model is read
 * again from the incoming arguments on every access.
 */
package com.quarano.bank.ui.auth.input_pin

import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.quarano.bank.R
import com.quarano.bank.cloud_messaging.fcm.OpeningPushModel
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import io.intercom.android.sdk.Intercom
import kotlinx.android.synthetic.main.activity_input_pin.*

class InputPinActivity : BaseActivity(), InputPinView {
    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: InputPinPresenter = InputPinPresenterImpl()
    override val pushModel: OpeningPushModel?
        get() = incomingArguments?.getSerializable("push_model") as? OpeningPushModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Intercom in-app messages are hidden before the layout is set, so none are shown over the
        // PIN pad.
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)

        setContentView(R.layout.activity_input_pin)

        initOnClicks()
        // The click handlers are wired just above, so taps already reach the presenter once init
        // gives it this view.
        presenter.init(this)
    }

    private fun initOnClicks() {
        inputPinInput.onFingerprintClick { presenter.onFingerprintClick() }
        inputPinInput.onNumberClick { presenter.onNumberClick(it) }
        inputPinInput.onRemoveClick { presenter.onRemoveClick() }
        inputPinForgotPin.onClick { presenter.onForgotPinClick() }
    }

    override fun setFingerprintEnabled(enabled: Boolean) = inputPinInput.setFingerprintEnabled(enabled)

    override fun addNumber() = inputPinCount.next()

    override fun removeNumber() = inputPinCount.back()

    override fun showPinInvalidView() {
        // Shakes the digit counter and shows a short toast; the counter is not cleared here, since
        // resetPinInput does that.
        inputPinCount.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_horizontal_shake))
        Toast.makeText(this, "PIN Incorrect", Toast.LENGTH_SHORT).show()
    }

    override fun resetPinInput() = inputPinCount.reset()
}
