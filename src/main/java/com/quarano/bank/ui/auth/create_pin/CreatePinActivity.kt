/*
 * Hosts the PIN creation screen. Keypad taps on createPinInput go to the presenter, which calls
 * back through addNumber and removeNumber to step the createPinCount indicator forward or back.
 */
package com.quarano.bank.ui.auth.create_pin

import android.annotation.SuppressLint
import android.os.Bundle

import com.quarano.bank.R
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator

import io.intercom.android.sdk.Intercom

import kotlinx.android.synthetic.main.activity_create_pin.*

class CreatePinActivity : BaseActivity(), CreatePinView {
    private val presenter: CreatePinPresenter = CreatePinPresenterImpl()
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)

        setContentView(R.layout.activity_create_pin)

        initOnClicks()

        // The presenter is initialised last, after the layout and click listeners exist, so any
        // view calls it makes find the views in place.
        presenter.init(this)
    }

    @SuppressLint("CheckResult")
    private fun initOnClicks() {
        // Fingerprint click currently does nothing
        createPinInput.onFingerprintClick {
        }
        createPinInput.onNumberClick { number ->
            presenter.onNumberClick(number)
        }
        createPinInput.onRemoveClick {
            presenter.onRemoveClick()
        }
    }

    // Each call advances the PIN count indicator by one step, and removeNumber steps it back by
    // one.
    override fun addNumber() = createPinCount.next()

    override fun removeNumber() = createPinCount.back()
}
