/*
 * Shows a confirmation screen for a currency exchange, built from the values passed in the
 * incoming arguments: the currency given, the currency received, the amount given and the rate.
 * onCreate loads the layout, pads it below the status bar and fills the views. It then hands
 * itself to the presenter and wires the clicks. The view interface exposes the argument-backed
 * properties to the presenter and lets it switch the progress state. Closing or going back both
 * leave with the same pop slide animation pair.
 */
package com.quarano.bank.ui.exchange.confirm

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.common.EXCHANGE_GIVE_AMOUNT
import com.quarano.bank.common.EXCHANGE_GIVE_CURRENCY
import com.quarano.bank.common.EXCHANGE_RATE
import com.quarano.bank.common.EXCHANGE_RECEIVE_CURRENCY
import com.quarano.bank.extentions.invisible
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.extentions.visible
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.activity_confirm_exchange.*
import java.util.Locale

class ConfirmExchangeActivity : BaseActivity(), ConfirmExchangeView {

    private val presenter: ConfirmExchangePresenter = ConfirmExchangePresenterImpl()
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    /**
     * Each getter reads incomingArguments again on every access, with no caching; a missing bundle
     * or a value of another type yields null.
     */
    override val giveCurrency: ExchangeCurrencyViewModel?
        get() = incomingArguments?.getSerializable(EXCHANGE_GIVE_CURRENCY) as? ExchangeCurrencyViewModel
    override val receiveCurrency: ExchangeCurrencyViewModel?
        get() = incomingArguments?.getSerializable(EXCHANGE_RECEIVE_CURRENCY) as? ExchangeCurrencyViewModel
    /**
     * A null bundle falls back to 0.0, as does a missing key under Bundle.getDouble, so the
     * received amount then shows zero.
     */
    override val giveAmount: Double
        get() = incomingArguments?.getDouble(EXCHANGE_GIVE_AMOUNT) ?: 0.0
    override val rate: Double
        get() = incomingArguments?.getDouble(EXCHANGE_RATE) ?: 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_exchange)
        initStatusBarPadding()

        // Views are filled before presenter.init, and clicks are wired last, so a tap cannot reach
        // the presenter before it is initialised.
        initViews()
        presenter.init(this)
        initOnClicks()
    }

    private fun initStatusBarPadding() {
        // Adds the status bar height on top of the existing top padding, so running this twice
        // would add the height twice.
        exchangeRoot.setPadding(
            exchangeRoot.paddingLeft,
            exchangeRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this),
            exchangeRoot.paddingRight,
            exchangeRoot.paddingBottom
        )
    }

    private fun initViews() {
        val formatter = NumberUtils()
        // Uppercased currency id used as the short label; it is empty when the currency, its type
        // or its id is null.
        val currencyShort = giveCurrency?.currencyType?.id?.toUpperCase(Locale.getDefault()).orEmpty()
        exchangeGiveAmount.text = formatter.formatForSend(giveAmount)
        giveCurrency?.currencyType?.let { currencyType ->
            currencyType.imageId?.let {
                exchangeGiveCurrencyImage.setImageResource(it)
            }
            exchangeGiveCurrencyName.text = currencyType.title
            exchangeGiveCurrencyShort.text = currencyShort
            exchangeGiveCurrencyShort.setTextColor(resources.getColor(currencyType.colorId, null))
        }

        val receiveCurrencyShort = receiveCurrency?.currencyType?.id?.toUpperCase(Locale.getDefault()).orEmpty()
        // The received amount is computed here as giveAmount * rate, so 100.0 at rate 0.9 becomes
        // 90.0 before formatting; unlike the give side, it uses formatNumber rather than
        // formatForSend.
        exchangeReceiveAmount.text = formatter.formatNumber(giveAmount * rate)
        receiveCurrency?.currencyType?.let { currencyType ->
            currencyType.imageId?.let {
                exchangeReceiveCurrencyImage.setImageResource(it)
            }
            exchangeReceiveCurrencyName.text = currencyType.title
            exchangeReceiveCurrencyShort.text = receiveCurrencyShort
            exchangeReceiveCurrencyShort.setTextColor(resources.getColor(currencyType.colorId, null))
        }

        // The rate string gets its arguments in this order: give code, formatted rate, receive
        // code.
        exchangeRate.text = resources.getString(
            R.string.exchange_rate_value,
            currencyShort,
            NumberUtils().formatNumber(rate),
            receiveCurrencyShort
        )
    }

    private fun initOnClicks() {
        // Confirmation is left entirely to the presenter.
        exchangeNext.onSingleClick {
            presenter.onNextClick()
        }

        toolbarClose.onClick {
            finish()
            overridePendingTransition(
                R.anim.animation_pop_enter_horizontal_slide,
                R.anim.animation_pop_exit_horizontal_slide
            )
        }
    }

    /**
     * While progress shows, the button is both disabled and hidden; passing false restores both.
     */
    override fun showProgress(shown: Boolean) {
        exchangeProgress.setVisibility(shown)
        exchangeNext.setEnabledWithAlpha(!shown)
        if (shown) {
            exchangeNext.invisible()
        } else exchangeNext.visible()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses the same animations as the close button, so both exits look alike.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }

}
