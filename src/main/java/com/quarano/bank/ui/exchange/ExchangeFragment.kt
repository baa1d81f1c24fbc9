package com.quarano.bank.ui.exchange

import android.os.Bundle
import android.view.View
import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.exchange.change_currency.ChangeExchangeCurrencyDialog
import com.quarano.bank.ui.exchange.controllers.ChangeCurrencyPurpose
import com.quarano.bank.ui.exchange.view_controllers.ExchangeGiveCurrencyViewController
import com.quarano.bank.ui.exchange.view_controllers.ExchangeGiveCurrencyViewControllerImpl
import com.quarano.bank.ui.exchange.view_controllers.ExchangeReceiveCurrencyViewController
import com.quarano.bank.ui.exchange.view_controllers.ExchangeReceiveCurrencyViewControllerImpl
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.fragment_exchange.*
import java.util.Locale

/**
 * This is the main screen of the Exchange
 */
class ExchangeFragment : BaseFragment(), ExchangeView {
    /**
     * The layout id of the [ExchangeFragment]
     */
    override val layoutId: Int = R.layout.fragment_exchange

    /**
     * The presenter of the [ExchangeFragment]
     */
    private val presenter: ExchangePresenter = ExchangePresenterImpl()

    /**
     * The ViewController of the giving account
     */
    private lateinit var giveCurrencyViewController: ExchangeGiveCurrencyViewController

    /**
     * The ViewController of the receive account
     */
    private lateinit var receiveCurrencyViewController: ExchangeReceiveCurrencyViewController

    /**
     * The ExchangeCurrencyDialog
     */
    private var changeDialog: ChangeExchangeCurrencyDialog ?= null

    /**
     * Order matters: the view controllers are lateinit and are read by the view callbacks, so they
     * are built before the click listeners and before presenter.init, which may call back into
     * this view straight away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Next button starts disabled and is only enabled later through setNextEnabled.
        exchangeNext.setEnabledWithAlpha(false)
        initStatusBarPadding()
        initViewControllers()
        initOnClicks()
        // Runs last so every view and controller the presenter may touch already exists.
        presenter.init(this)
    }

    /**
     * Sets the padding of status bar
     */
    private fun initStatusBarPadding() {
        // Without a context (the fragment is detached) the padding is left as it is.
        context?.let {
            // The status bar height is added to the layout's own top padding, e.g. 16 px + 24 px =
            // 40 px. Running this twice on the same view would add the height twice.
            val padding = (exchangeRoot.paddingTop
                    + ResourcesUtils().getStatusBarHeight(it))
            exchangeRoot.setPadding(
                exchangeRoot.paddingLeft,
                padding,
                exchangeRoot.paddingRight,
                exchangeRoot.paddingBottom)
        }
    }

    /**
     * Initializes the view controllers
     */
    private fun initViewControllers() {
        // Both controllers wrap their own sub-layouts of the inflated view, so this must run after
        // the view exists.
        giveCurrencyViewController = ExchangeGiveCurrencyViewControllerImpl(exchangeGiveRoot)
        receiveCurrencyViewController = ExchangeReceiveCurrencyViewControllerImpl(exchangeReceiveRoot)
    }

    /**
     * Initializes the onClickListeners
     */
    private fun initOnClicks() {
        exchangeSelectGiveRoot.onSingleClick { presenter.onChangeGiveClick() }
        exchangeSelectReceiveRoot.onSingleClick { presenter.onChangeReceiveClick() }
        // Account selection and Next use onSingleClick, while the balance tap below uses plain
        // onClick.
        exchangeNext.onSingleClick { presenter.onNextClick() }
        exchangeGiveCurrencyBalance.onClick { presenter.onGiveBalanceClick() }
    }

    /**
     * Subscribe for amount giving changes
     * @return The giving amount observer
     */
    override fun subscribeForAmountChanges(): Flowable<Double> =
        giveCurrencyViewController.subscribeForAmountChanges()

    /**
     * Updates the giving currency and balance
     * @param balance The balance value
     * @param currency The currency
     * @param bankType The currency bank type
     */
    override fun updateGiveCurrency(balance: Double, currency: CurrencyType, bankType: BankType) =
        giveCurrencyViewController.update(balance, currency, bankType)

    /**
     * Updates then giving amount value
     * @param amount The giving amount value
     */
    override fun updateGiveAmount(amount: Double) {
        exchangeGiveAmount.setText(NumberUtils().formatForSend(amount))

    }

    /**
     * Updates the receiving currency and balance
     * @param balance The balance value
     * @param currency The currency
     * @param bankType The currency bank type
     */
    override fun updateReceiveCurrency(balance: Double, currency: CurrencyType, bankType: BankType) =
        receiveCurrencyViewController.update(balance, currency, bankType)

    /**
     * Updates the giving amount error state
     * @param isShown The error value
     */
    override fun showGiveError(isShown: Boolean) {
        // INVISIBLE rather than GONE keeps the error's space in the layout, so the amount field
        // does not shift when the error toggles.
        exchangeGiveError.visibility = if (isShown) View.VISIBLE else View.INVISIBLE
        // The error underline replaces the normal selector background and is swapped back when the
        // error is hidden.
        exchangeGiveAmount.setBackgroundResource(
            if (isShown) R.drawable.text_box_underline_error
            else R.drawable.selector_selectable_edit_text
        )
    }

    /**
     * Shows the giving amount progress
     * @param isShown The progress visibility
     */
    override fun showGiveProgress(isShown: Boolean) = exchangeGiveProgress.setVisibility(isShown)

    /**
     * Shows the receive amount progress
     * @param isShown The progress visibility
     */
    override fun showReceiveProgress(isShown: Boolean) = exchangeReceiveProgress.setVisibility(isShown)

    /**
     * Updates the receiving amount value
     * @param receiveAmount The receiving amount value
     */
    override fun updateReceiveValue(receiveAmount: Double) {
        receiveCurrencyViewController.updateValue(receiveAmount)
    }

    /**
     * Shows the progress of rate pair updating
     * @param isShown The progress visibility
     */
    override fun showRateProgress(isShown: Boolean) = exchangeRateProgress.setVisibility(isShown)

    /**
     * Shows the ExchangeCurrencyDialog with items
     * @param itemList The ExchangeCurrencyViewModel list
     * @param purpose The ChangeCurrencyPurpose by which the dialog is shown
     */
    override fun showChangeDialog(itemList: List<ExchangeCurrencyViewModel>, purpose: ChangeCurrencyPurpose) {
        // A new dialog is created on each call. The purpose is captured in the callback, so the
        // chosen account goes back to the side that opened the dialog.
        changeDialog = ChangeExchangeCurrencyDialog().apply {
            show(context, itemList) { presenter.onAccountSelected(it, purpose) }
        }
    }

    /**
     * Resets the receive currency info
     */
    override fun resetReceiveCurrency() = receiveCurrencyViewController.reset()

    /**
     * Resets the rate value
     */
    override fun resetRate() {
        receiveCurrencyViewController.resetRate()
        // A null text empties the rate label.
        exchangeRate.text = null
    }

    /**
     * Updates the rate value
     * @param rate The rate value
     * @param giveCurrency The giving currency
     * @param receiveCurrency The receiving currency
     */
    override fun updateRate(rate: Double, giveCurrency: String, receiveCurrency: String) {
        // The currency codes are upper-cased with the default locale and placed around the
        // formatted rate, in give, rate, receive order. For example, "usd", 1.1 and "eur" become
        // "USD", the formatted 1.1 and "EUR".
        exchangeRate.text =
            resources.getString(
                R.string.exchange_rate_value,
                giveCurrency.toUpperCase(Locale.getDefault()),
                NumberUtils().formatNumber(rate),
                receiveCurrency.toUpperCase(Locale.getDefault()))
    }

    /**
     * Sets the next button enabling
     * @param isEnabled The enabled value
     */
    override fun setNextEnabled(isEnabled: Boolean) = exchangeNext.setEnabledWithAlpha(isEnabled)
}
