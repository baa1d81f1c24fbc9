/*
 * An Android screen for buying crypto with fiat: the user types an amount to give, picks the fiat
 * and crypto currencies, a partner and a payment method, and sees the estimated amount received
 * and the rate. Four view controllers own the pickers and the partner list, and their callbacks
 * pass each selection to the presenter. The presenter answers through the BuyCryptoView overrides,
 * which fill lists, toggle progress and error views and enable the next button. In onCreate the
 * controllers are built before presenter.init, so any early callback from the presenter finds them
 * assigned.
 */
package com.quarano.bank.ui.buy_and_sell.buy

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.getWeakReference
import com.quarano.bank.extentions.gone
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.extentions.visible
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.PaymentCurrencyViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuyCryptoCurrencyPickerViewController
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuyCryptoCurrencyPickerViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuyCryptoFiatCurrencyPickerViewController
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuyCryptoFiatCurrencyPickerViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuyCryptoPaymentMethodViewController
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuyCryptoPaymentMethodViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuySellCryptoSelectPartnerViewController
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuySellCryptoSelectPartnerViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuySellType
import com.quarano.bank.ui.common.input_filters.CurrencyMaxAmountInputFilter
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.PatternButtonView
import com.quarano.bank.ui.widgets.TicketView
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils

import io.reactivex.Flowable

/**
 * Implements BuyCryptoView as a thin view layer: it holds no screen state of its own beyond the
 * widgets and forwards every click and selection to the presenter.
 */
class BuyCryptoActivity : BaseActivity(), BuyCryptoView {

    /**
     * Assigned only in initViewControllers; any view callback that reaches these before onCreate
     * has run would throw UninitializedPropertyAccessException.
     */
    private lateinit var currencyPickerController: BuyCryptoCurrencyPickerViewController
    private lateinit var fiatCurrencyPickerController: BuyCryptoFiatCurrencyPickerViewController
    private lateinit var paymentMethodController: BuyCryptoPaymentMethodViewController
    private lateinit var selectPartnerController: BuySellCryptoSelectPartnerViewController

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    /**
     * Created with the activity, but it gets its view reference only in presenter.init during
     * onCreate.
     */
    private val presenter: BuyCryptoPresenter = BuyCryptoPresenterImpl()

    /**
     * One instance is installed on the give-amount field in initViews.
     */
    private val currencyAmountInputFilter = CurrencyMaxAmountInputFilter(2)
    private val numberUtils = NumberUtils()

    /**
     * Order matters: views and controllers must exist before presenter.init, and clicks are wired
     * last so no click reaches the presenter before it is initialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_crypto)
        initViews()
        initStatusBarPadding()
        initViewControllers()
        presenter.init(this)
        initOnClicks()
    }

    /**
     * The next button starts disabled and is enabled only when the presenter calls
     * setFinishEnabled(true).
     */
    private fun initViews() {
        findViewById<AppCompatEditText>(R.id.buyCryptoYouGiveAmount).apply {
            // Assigning filters replaces any input filters declared in the layout rather than
            // adding to them.
            filters = arrayOf(currencyAmountInputFilter)
        }
        setFinishEnabled(false)
    }

    /**
     * Adds the status bar height to the existing top padding; it runs once per onCreate, so the
     * offset is not applied twice.
     */
    private fun initStatusBarPadding() {
        findViewById<ConstraintLayout>(R.id.buyCryptoRoot).apply {
            setPadding(
                paddingLeft,
                paddingTop + ResourcesUtils().getStatusBarHeight(this@BuyCryptoActivity),
                paddingRight,
                paddingBottom
            )
        }
    }

    private fun initViewControllers() {
        // Built first because both currency picker callbacks update this controller with the
        // chosen currency title.
        selectPartnerController = BuySellCryptoSelectPartnerViewControllerImpl(
            buySellType = BuySellType.BUY,
            selectPartnerRoot = findViewById<TicketView>(R.id.buyCryptoSelectPartner),
            partnersContainer = findViewById<LinearLayout>(R.id.buyCryptoPartners),
            showPartnersContainer = findViewById<LinearLayout>(R.id.buyCryptoShowPartners),
            showPartnersTitleView = findViewById<TextView>(R.id.buyCryptoShowPartnersTitle),
            showPartnersIcon = findViewById<AppCompatImageView>(R.id.buyCryptoShowPartnersIcon),
            onPartnerSelected = {
                presenter.onPartnerSelected(it)
            }
        )
        // The presenter is told about the fiat choice before the partner controller's label
        // changes, so both reflect the same selection.
        fiatCurrencyPickerController = BuyCryptoFiatCurrencyPickerViewControllerImpl(
            rootView = findViewById<ConstraintLayout>(R.id.buyCryptoRoot).getWeakReference(),
            onGiveCurrencySelected = { currencyId, currencyTitle ->
                presenter.onGiveCurrencyChanges(
                    currencyId,
                    currencyTitle
                )
                selectPartnerController.updateSelectedCurrencyGive(currencyTitle)
            }
        )
        // Mirrors the fiat picker for the crypto side, updating the receive currency in the
        // presenter and in the partner controller.
        currencyPickerController = BuyCryptoCurrencyPickerViewControllerImpl(
            rootView = findViewById<ConstraintLayout>(R.id.buyCryptoRoot).getWeakReference(),
            onReceiveCurrencySelected = { currencyId, currencyTitle ->
                presenter.onReceiveCurrencyChanges(currencyId, currencyTitle)
                selectPartnerController.updateSelectedCurrencyReceive(currencyTitle)
            },
        )
        // Holds the picked payway in the payment method field and forwards it to the presenter.
        paymentMethodController = BuyCryptoPaymentMethodViewControllerImpl(
            rootView = findViewById<ConstraintLayout>(R.id.buyCryptoRoot).getWeakReference(),
            paywayView = findViewById<TextInputEditText>(R.id.etSelectPaymentMethod),
            onPaywaySelected = {
                presenter.onPaywayChanges(it)
            }
        )
    }

    private fun initOnClicks() {
        findViewById<LinearLayout>(R.id.buyCryptoYouGiveCurrency).onClick {
            fiatCurrencyPickerController.toggle()
        }
        findViewById<LinearLayout>(R.id.buyCryptoYouReceiveCurrency).onClick {
            currencyPickerController.toggle()
        }
        findViewById<PatternButtonView>(R.id.buyCryptoNext).onClick {
            presenter.onNextClick()
        }
        findViewById<AppCompatImageView>(R.id.buyCryptoClose).onClick {
            presenter.onCloseClick()
        }
        findViewById<AppCompatImageView>(R.id.buyCryptoYoutube).onClick {
            presenter.onYoutubeClick()
        }
        findViewById<AppCompatImageView>(R.id.bytCryptoReceiveInfo).onClick {
            presenter.onReceiveInfoClick()
        }
    }

    /**
     * Puts in 100 only when the field is empty or blank, so an amount the user already typed is
     * kept.
     */
    override fun setInitialAmount() {
        if (findViewById<AppCompatEditText>(R.id.buyCryptoYouGiveAmount).text.isNullOrBlank()) {
            findViewById<AppCompatEditText>(R.id.buyCryptoYouGiveAmount).setText("100")
        }
    }

    override fun updateFiatCurrencies(currencies: List<PaymentCurrencyViewModel>) {
        fiatCurrencyPickerController.setItems(currencies)
    }

    override fun updateCryptoCurrencies(currencies: List<PaymentCurrencyViewModel>) {
        currencyPickerController.setItems(currencies)
    }

    /**
     * The first partner is selected automatically; an empty list selects nothing and leaves the
     * previous choice to the presenter.
     */
    override fun updatePartners(partners: List<SelectPartnerViewModel>) {
        selectPartnerController.updatePartners(partners)
        partners.firstOrNull()?.let { presenter.onPartnerSelected(it) }
    }

    /**
     * Also hides the no-result label, so a new search starts without a stale empty-state message.
     */
    override fun clearPartners() {
        showEmptyPartners(false)
        selectPartnerController.clearPartners()
    }

    /**
     * Besides clearing the payway, resets the rate text and hides its error, since the rate
     * depends on the payway.
     */
    override fun clearPayway() {
        paymentMethodController.clear()
        findViewById<TextView>(R.id.exchangeRateTitle).text = ""
        findViewById<TextView>(R.id.exchangeRateError).gone()
    }

    override fun updatePaywaysOptions(payways: List<SelectPartnerSystemViewModel>) {
        paymentMethodController.setItems(payways)
    }

    /**
     * A rate of zero or below shows the error view instead of a rate. For example, rate 0.5 with
     * give USD and receive BTC is formatted by formatNumberUsd and passed to buy_sell_rate as
     * (BTC, formatted rate, USD).
     */
    override fun updateRate(currencyGive: String, currencyReceive: String, rate: Double) {
        if (rate <= 0) {
            findViewById<TextView>(R.id.exchangeRateTitle).gone()
            findViewById<TextView>(R.id.exchangeRateError).visible()
        } else {
            findViewById<TextView>(R.id.exchangeRateTitle).visible()
            findViewById<TextView>(R.id.exchangeRateError).gone()
            val format = numberUtils.formatNumberUsd(rate)
            val rateText = resources.getString(R.string.buy_sell_rate, currencyReceive, format, currencyGive)
            findViewById<TextView>(R.id.exchangeRateTitle).text = rateText
        }
    }

    /**
     * Emits the give-amount text on each edit; the presenter subscribes to it to recompute the
     * received amount.
     */
    override fun subscribeForAmountChanges(): Flowable<String> {
        return findViewById<AppCompatEditText>(R.id.buyCryptoYouGiveAmount).onChangeTextFlowable()
    }

    /**
     * orZero turns null into 0, which passes this check; the null case then yields an empty field
     * below. Negative amounts also clear the field.
     */
    override fun updateYouReceive(amount: Double?) {
        if (amount.orZero() < 0) {
            findViewById<AppCompatEditText>(R.id.buyCryptoYouReceiveAmount).setText("")
            return
        }
        // A non-null amount is shown with an approximately-equal prefix, for example 0.0123
        // becomes ≈ followed by formatNumber's output.
        findViewById<AppCompatEditText>(R.id.buyCryptoYouReceiveAmount).setText(
            if (amount != null) "\u2248${NumberUtils().formatNumber(amount)}" else ""
        )
    }

    /**
     * A null error is not an empty state: it restores the grey continue prompt in the same status
     * view.
     */
    override fun showError(error: String?) {
        if (error != null) {
            findViewById<TextView>(R.id.buyCryptoStatus).setTextColor(
                resources.getColor(
                    R.color.colorMessageError,
                    null
                )
            )
            findViewById<TextView>(R.id.buyCryptoStatus).text = error
        } else {
            findViewById<TextView>(R.id.buyCryptoStatus).setTextColor(
                resources.getColor(
                    R.color.colorGreyTitle,
                    null
                )
            )
            findViewById<TextView>(R.id.buyCryptoStatus).text =
                resources.getString(R.string.buy_crypto_continue)
        }
    }

    /**
     * Routes through setEnabledWithAlpha so the disabled state is also shown by transparency.
     */
    override fun setFinishEnabled(enabled: Boolean) {
        findViewById<PatternButtonView>(R.id.buyCryptoNext).setEnabledWithAlpha(enabled)
    }

    override fun showPartnersProgress(shown: Boolean) {
        findViewById<ProgressBar>(R.id.buyCryptoPartnersProgress).setVisibility(shown)
    }

    /**
     * Both currency pickers load together, so one flag drives both progress bars.
     */
    override fun showCurrenciesProgress(shown: Boolean) {
        findViewById<ProgressBar>(R.id.buyCryptoCurrencyGiveProgress).setVisibility(shown)
        findViewById<ProgressBar>(R.id.buyCryptoCurrencyReceiveProgress).setVisibility(shown)
    }

    override fun showEmptyPartners(shown: Boolean) {
        findViewById<TextView>(R.id.buyCryptoPartnersNoResult).setVisibility(shown)
    }

    /**
     * Shows the message for 3000 milliseconds.
     */
    override fun showSnackbar(message: String) {
        SnackbarController().showSnackBar(this, message, 3000L)
    }

    /**
     * Every close path, including one started by the presenter, goes through here and plays the
     * slide-down exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.default_back_to_screen_anim, R.anim.slide_out_down)
    }
}
