/*
 * Shows the confirmation step of a crypto sale. It reads the give and receive currencies, amounts,
 * partner, system and service id from the incoming arguments, displays the totals, and passes
 * back, close and confirm taps to SellCryptoConfirmPresenterImpl. The presenter pulls those values
 * back through the getters of SellCryptoConfirmView, so the keys in the companion object are the
 * contract with whichever screen starts this one. onCreate must inflate the layout before
 * initViews looks up views, and it binds the presenter before wiring the clicks.
 */
package com.quarano.bank.ui.buy_and_sell.sell.confirm

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.PatternButtonView
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils

class SellCryptoConfirmActivity : BaseActivity(), SellCryptoConfirmView {

    /**
     * These are the bundle keys the launching screen must use; a missing string reads as an empty
     * string and a missing amount reads as 0.0.
     */
    companion object {
        const val INCOMING_ARGUMENTS_KEY_SERVICE = "buy_crypto_currency_service"
        const val INCOMING_ARGUMENTS_KEY_CURRENCY_GIVE = "buy_crypto_currency_give"
        const val INCOMING_ARGUMENTS_KEY_CURRENCY_GIVE_SYMBOL = "buy_crypto_currency_give_symbol"
        const val INCOMING_ARGUMENTS_KEY_CURRENCY_RECEIVE = "buy_crypto_currency_receive"
        const val INCOMING_ARGUMENTS_KEY_CURRENCY_RECEIVE_SYMBOL = "buy_crypto_currency_receive_symbol"
        const val INCOMING_ARGUMENTS_KEY_AMOUNT_GIVE = "buy_crypto_amount_give"
        const val INCOMING_ARGUMENTS_KEY_AMOUNT_RECEIVE = "buy_crypto_amount_receive"
        const val INCOMING_ARGUMENTS_KEY_PARTNER = "buy_crypto_partner"
        const val INCOMING_ARGUMENTS_KEY_SYSTEM = "buy_crypto_system"
    }

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    /**
     * Each activity instance gets its own presenter, which is created with the activity and bound
     * to it in onCreate.
     */
    private val presenter: SellCryptoConfirmPresenter = SellCryptoConfirmPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_crypto_confirm)
        initViews()
        // Binding happens after initViews and before initOnClicks, so no tap reaches the presenter
        // before it knows its view.
        presenter.init(this)
        initOnClicks()
    }

    override fun getServiceId(): String {
        return incomingArguments?.getString(INCOMING_ARGUMENTS_KEY_SERVICE).orEmpty()
    }

    override fun getCurrencyGive(): String {
        return incomingArguments?.getString(INCOMING_ARGUMENTS_KEY_CURRENCY_GIVE).orEmpty()
    }

    override fun getCurrencyGiveSymbol(): String {
        return incomingArguments?.getString(INCOMING_ARGUMENTS_KEY_CURRENCY_GIVE_SYMBOL).orEmpty()
    }

    override fun getCurrencyReceive(): String {
        return incomingArguments?.getString(INCOMING_ARGUMENTS_KEY_CURRENCY_RECEIVE).orEmpty()
    }

    override fun getCurrencyReceiveSymbol(): String {
        return incomingArguments?.getString(INCOMING_ARGUMENTS_KEY_CURRENCY_RECEIVE_SYMBOL)
            .orEmpty()
    }

    /**
     * Bundle.getDouble already yields 0.0 for an absent key; the elvis only covers a null argument
     * bundle.
     */
    override fun getAmountGive(): Double {
        return incomingArguments?.getDouble(INCOMING_ARGUMENTS_KEY_AMOUNT_GIVE) ?: 0.0
    }

    override fun getAmountReceive(): Double {
        return incomingArguments?.getDouble(INCOMING_ARGUMENTS_KEY_AMOUNT_RECEIVE) ?: 0.0
    }

    override fun getPartner(): String {
        return incomingArguments?.getString(INCOMING_ARGUMENTS_KEY_PARTNER).orEmpty()
    }

    override fun getSystem(): String {
        return incomingArguments?.getString(INCOMING_ARGUMENTS_KEY_SYSTEM).orEmpty()
    }

    private fun initViews() {
        val numberUtils = NumberUtils()
        initStatusBarPadding()

        findViewById<TextView>(R.id.sellCryptoTotalSum).text =
            numberUtils.formatNumber(getAmountGive())
        findViewById<TextView>(R.id.sellCryptoTotalSumCurrency).text =
            getCurrencyGiveSymbol()
        // Formats approximate_value with the receive amount and symbol; missing arguments still
        // render, as 0.0 with an empty symbol.
        findViewById<TextView>(R.id.sellCryptoReceiveSum).text =
            resources.getString(
                R.string.approximate_value,
                numberUtils.formatNumber(getAmountReceive()),
                getCurrencyReceiveSymbol()
            )
    }

    private fun initStatusBarPadding() {
        val toolbarView = findViewById<RelativeLayout>(R.id.sellCryptoToolbar)
        val height = findViewById<RelativeLayout>(R.id.sellCryptoToolbar).layoutParams.height
        // New LinearLayout params keep the toolbar's height but add a top margin equal to the
        // status bar height, which pushes the toolbar below the status bar; this expects the
        // toolbar's parent to be a LinearLayout.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )
        params.topMargin = ResourcesUtils().getStatusBarHeight(this)
        toolbarView.layoutParams = params
    }

    private fun initOnClicks() {
        findViewById<AppCompatImageView>(R.id.sellCryptoBack).onClick {
            presenter.onBackClick()
        }
        findViewById<AppCompatImageView>(R.id.sellCryptoClose).onClick {
            presenter.onCloseClick()
        }
        findViewById<PatternButtonView>(R.id.sellCryptoConfirm).onClick {
            presenter.onConfirmClick()
        }
    }

    /**
     * A new SnackbarController is made for each message, and the duration comes from the caller or
     * the interface default.
     */
    override fun showSnackbar(message: String, duration: Long) {
        val snackbarController = SnackbarController()
        snackbarController.showSnackBar(this, message, duration)
    }

    /**
     * Every call to finish on this activity plays the pop slide animations; they are applied right
     * after super.finish so they replace the default exit transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }
}
