package com.quarano.bank.ui.buy_and_sell.buy.confirm

import android.os.Bundle
import android.widget.LinearLayout

import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils

import kotlinx.android.synthetic.main.activity_buy_crypto_confirm.*

class BuyCryptoConfirmActivity : BaseActivity(), BuyCryptoConfirmView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: BuyCryptoConfirmPresenter = BuyCryptoConfirmPresenterImpl()

    // Each property reads the launch arguments on every access. A missing bundle or key yields an
    // empty string or 0.0.
    override val serviceId: String
        get() = incomingArguments?.getString("buy_crypto_currency_service") ?: ""
    override val currencyGive: String
        get() = incomingArguments?.getString("buy_crypto_currency_give") ?: ""
    override val currencyGiveSymbol: String
        get() = incomingArguments?.getString("buy_crypto_currency_give_symbol") ?: ""
    override val currencyReceive: String
        get() = incomingArguments?.getString("buy_crypto_currency_receive") ?: ""
    override val currencyReceiveSymbol: String
        get() = incomingArguments?.getString("buy_crypto_currency_receive_symbol") ?: ""
    override val amountGive: Double
        get() = incomingArguments?.getDouble("buy_crypto_amount_give") ?: 0.0
    override val amountReceive: Double
        get() = incomingArguments?.getDouble("buy_crypto_amount_receive") ?: 0.0
    override val partner: String
        get() = incomingArguments?.getString("buy_crypto_partner") ?: ""
    override val system: String
        get() = incomingArguments?.getString("buy_crypto_system") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_crypto_confirm)

        // Views are filled before the presenter starts. Click handlers come last, so a click only
        // reaches a presenter that already holds its view.
        initViews()
        presenter.init(this)
        initOnClicks()
    }

    private fun initViews() {
        val utils = NumberUtils()
        initStatusBarPadding()

        buyCryptoTotalSum.text = utils.formatNumber(amountGive)
        buyCryptoTotalSumCurrency.text = currencyGiveSymbol
        // The receive amount is labelled approximate: the formatted number and symbol go through
        // the approximate_value string.
        buyCryptoReceiveSum.text =
            resources.getString(
                R.string.approximate_value,
                utils.formatNumber(amountReceive),
                currencyReceiveSymbol
            )
    }

    // Pushes the toolbar below the status bar, keeping its height
    private fun initStatusBarPadding() {
        // Fresh params replace any margins or weight from the layout, and the width becomes
        // MATCH_PARENT.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            buyCryptoToolbar.layoutParams.height
        )
        params.topMargin = ResourcesUtils().getStatusBarHeight(this)
        buyCryptoToolbar.layoutParams = params
    }

    private fun initOnClicks() {
        buyCryptoBack.onClick { presenter.onBackClick() }
        buyCryptoClose.onClick { presenter.onCloseClick() }
        buyCryptoConfirm.onClick { presenter.onConfirmClick() }
    }

    // overridePendingTransition must follow super.finish() to replace the default exit animation
    // on every close path.
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }


    override fun showSnackbar(message: String, duration: Long) {
        SnackbarController().showSnackBar(this, message, duration)
    }
}
