/*
 * Shows the confirmation step of buying crypto, built only from values passed in the launching
 * arguments. Each view property reads one argument key on every access. onCreate fills the summary
 * texts, attaches the presenter and then wires the back, close and confirm clicks to it. Closing
 * the screen plays a horizontal slide-back animation.
 */
package com.quarano.bank.ui.buy_and_sell.buy.confirm

import android.os.Bundle
import android.widget.LinearLayout

import com.quarano.bank.R
import com.quarano.bank.common.BUY_CRYPTO_AMOUNT_GIVE
import com.quarano.bank.common.BUY_CRYPTO_AMOUNT_RECEIVE
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_GIVE
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_GIVE_SYMBOL
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_RECEIVE
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_RECEIVE_SYMBOL
import com.quarano.bank.common.BUY_CRYPTO_CURRENCY_SERVICE
import com.quarano.bank.common.BUY_CRYPTO_PARTNER
import com.quarano.bank.common.BUY_CRYPTO_SYSTEM
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils

import kotlinx.android.synthetic.main.activity_buy_crypto_confirm.*

class BuyCryptoConfirmActivity : BaseActivity(), BuyCryptoConfirmView {

    // Built with this activity, so navigation runs from the confirmation screen.
    override val navigator: Navigator = ScreenNavigatorImpl(this)
    // Created with the activity, so each screen instance has its own presenter.
    private val presenter: BuyCryptoConfirmPresenter = BuyCryptoConfirmPresenterImpl()

    // Missing arguments, or a missing key, give an empty string rather than null.
    override val serviceId: String
        get() = incomingArguments?.getString(BUY_CRYPTO_CURRENCY_SERVICE) ?: ""
    override val currencyGive: String
        get() = incomingArguments?.getString(BUY_CRYPTO_CURRENCY_GIVE) ?: ""
    override val currencyGiveSymbol: String
        get() = incomingArguments?.getString(BUY_CRYPTO_CURRENCY_GIVE_SYMBOL) ?: ""
    override val currencyReceive: String
        get() = incomingArguments?.getString(BUY_CRYPTO_CURRENCY_RECEIVE) ?: ""
    override val currencyReceiveSymbol: String
        get() = incomingArguments?.getString(BUY_CRYPTO_CURRENCY_RECEIVE_SYMBOL) ?: ""
    // A null argument bundle gives 0.0, and Bundle.getDouble also returns 0.0 for a missing key.
    override val amountGive: Double
        get() = incomingArguments?.getDouble(BUY_CRYPTO_AMOUNT_GIVE) ?: 0.0
    override val amountReceive: Double
        get() = incomingArguments?.getDouble(BUY_CRYPTO_AMOUNT_RECEIVE) ?: 0.0
    override val partner: String
        get() = incomingArguments?.getString(BUY_CRYPTO_PARTNER) ?: ""
    override val system: String
        get() = incomingArguments?.getString(BUY_CRYPTO_SYSTEM) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_crypto_confirm)

        // The summary texts are filled from the arguments before the presenter is attached.
        initViews()
        presenter.init(this)
        // Clicks are wired only after presenter.init, so no click reaches the presenter earlier.
        initOnClicks()
    }

    private fun initViews() {
        // Both sums use the same NumberUtils formatting.
        val utils = NumberUtils()
        initStatusBarPadding()

        buyCryptoTotalSum.text = utils.formatNumber(amountGive)
        buyCryptoTotalSumCurrency.text = currencyGiveSymbol
        // The approximate_value string takes the formatted amount and then the symbol, marking the
        // received sum as approximate.
        buyCryptoReceiveSum.text =
            resources.getString(
                R.string.approximate_value,
                utils.formatNumber(amountReceive),
                currencyReceiveSymbol
            )
    }

    // Pushes the toolbar below the status bar, keeping its height
    private fun initStatusBarPadding() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            buyCryptoToolbar.layoutParams.height
        )
        // The status bar height becomes the top margin, moving the toolbar down by exactly that
        // amount.
        params.topMargin = ResourcesUtils().getStatusBarHeight(this)
        buyCryptoToolbar.layoutParams = params
    }

    private fun initOnClicks() {
        buyCryptoBack.onClick { presenter.onBackClick() }
        buyCryptoClose.onClick { presenter.onCloseClick() }
        buyCryptoConfirm.onClick { presenter.onConfirmClick() }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the pop slide animations replace the default close
        // transition.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }


    override fun showSnackbar(message: String, duration: Long) {
        // The duration comes from the caller, or defaults to 1500 from the view interface.
        SnackbarController().showSnackBar(this, message, duration)
    }
}
