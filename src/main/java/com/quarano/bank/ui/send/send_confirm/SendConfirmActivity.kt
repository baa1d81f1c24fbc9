/*
 * Shows the confirmation step of a send, reading the account model, amount, address and
 * destination tag from the incoming arguments. On creation it fills the static fields through the
 * initial view controller, wires the back and send buttons, then hands itself to the presenter as
 * its SendConfirmView. The presenter then drives the screen through the view methods: re-enabling
 * the send button, showing the approximate fiat value and toggling progress. The send button
 * disables itself on click and stays disabled until enableSendButton is called.
 */
package com.quarano.bank.ui.send.send_confirm

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.extentions.disable
import com.quarano.bank.extentions.enable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.ui.send.send_confirm.view_controller.SendConfirmInitialViewController
import com.quarano.bank.ui.send.send_confirm.view_controller.SendConfirmInitialViewControllerImpl
import com.quarano.bank.ui.widgets.PatternButtonView
import com.quarano.bank.utils.ResourcesUtils

class SendConfirmActivity : BaseActivity(), SendConfirmView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private val incomingViewController: SendConfirmInitialViewController = SendConfirmInitialViewControllerImpl()
    private val presenter: SendConfirmPresenter = SendConfirmPresenterImpl()

    /**
     * Null when there are no arguments or no parcelable under the key, in which case onCreate
     * skips filling the detail fields.
     */
    override fun getAccountModel(): SendAccountViewModel? = incomingArguments?.getParcelable("details_model")

    /**
     * Falls back to 0.0 when arguments are absent; a missing key also yields 0.0 from the Bundle.
     */
    override fun getSendAmount(): Double = incomingArguments?.getDouble("send_amount") ?: 0.0

    override fun getSendAddress(): String = incomingArguments?.getString("send_address_from") ?: ""

    override fun getDestinationTag(): String? = incomingArguments?.getString("send_destination_tag")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_send_confirm)
        initStatusBarPadding()
        getAccountModel()?.let {
            // Runs before presenter.init so the static fields are filled before the presenter
            // starts using the view.
            incomingViewController.init(findViewById(R.id.sendDetailsRoot), it, getSendAmount(), getSendAddress())
        }
        initOnClicks()
        presenter.init(this)
    }

    /**
     * Adds the status bar height to the root's existing top padding and keeps the other sides,
     * e.g. top 16px plus a 24px bar gives 40px. Each call adds the height again, so it runs once,
     * from onCreate.
     */
    private fun initStatusBarPadding() {
        findViewById<LinearLayout>(R.id.sendDetailsRoot)
            .setPadding(
                findViewById<LinearLayout>(R.id.sendDetailsRoot).paddingLeft,
                findViewById<LinearLayout>(R.id.sendDetailsRoot).paddingTop + ResourcesUtils().getStatusBarHeight(this),
                findViewById<LinearLayout>(R.id.sendDetailsRoot).paddingRight,
                findViewById<LinearLayout>(R.id.sendDetailsRoot).paddingBottom
            )
    }

    private fun initOnClicks() {
        findViewById<AppCompatImageView>(R.id.imageViewBack).onClick { onBackPressed() }
        findViewById<PatternButtonView>(R.id.btnContinue).onClick {
            // Disabling first stops a second tap from starting another send while the first is in
            // progress.
            it.disable()
            presenter.onSendClick()
        }
    }

    override fun enableSendButton() {
        findViewById<PatternButtonView>(R.id.btnContinue).enable()
    }

    override fun setApproximateValue(approximateUsd: String) {
        // Formats the approximate amount together with the model's fiat currency type into the
        // receive-sum text.
        findViewById<TextView>(R.id.sendDetailsReceiveSum).text = resources.getString(R.string.usd_approximate, approximateUsd, getAccountModel()?.fiatCurrencyType)
    }

    override fun showProgress(shown: Boolean) {
        findViewById<ProgressBar>(R.id.sendDetailsProgress).setVisibility(shown)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide-out pop animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }

}
