/*
 * Runs the screen for selling crypto for another currency: it inflates the layout, builds four
 * view controllers around its views, hands itself to a presenter, and then answers the presenter's
 * calls through the SellCryptoView methods. User input flows out through click handlers, picker
 * callbacks and the amount text stream, and results come back as update, clear and show calls.
 * onCreate fixes the order: the layout must exist before views are touched, and the controllers
 * must exist before the presenter starts, because several view methods call into them. The
 * currency pickers also mirror their selected titles into the partner controller, so partner cards
 * stay in step with the chosen pair.
 */
package com.quarano.bank.ui.buy_and_sell.sell

import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.common.enums.CurrencyType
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
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuySellCryptoSelectPartnerViewController
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuySellCryptoSelectPartnerViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuySellType
import com.quarano.bank.ui.buy_and_sell.sell.view_controllers.SellCryptoGiveCurrencyPickerViewController
import com.quarano.bank.ui.buy_and_sell.sell.view_controllers.SellCryptoGiveCurrencyPickerViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.sell.view_controllers.SellCryptoPaymentMethodViewController
import com.quarano.bank.ui.buy_and_sell.sell.view_controllers.SellCryptoPaymentMethodViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.sell.view_controllers.SellCryptoReceiveCurrencyPickerViewController
import com.quarano.bank.ui.buy_and_sell.sell.view_controllers.SellCryptoReceiveCurrencyPickerViewControllerImpl
import com.quarano.bank.ui.common.input_filters.CurrencyMaxAmountInputFilter
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.CurrencyUtils
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils
import io.reactivex.Flowable
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_sell_crypto.*

class SellCryptoActivity : BaseActivity(), SellCryptoView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    // Created with the activity but inert until onCreate passes this view to init.
    private val presenter: SellCryptoPresenter = SellCryptoPresenterImpl()

    // One filter instance is assigned in initViews as the only filter of the give-amount field,
    // which replaces any filters set in the layout.
    private val currencyAmountInputFilter = CurrencyMaxAmountInputFilter()
    // These lateinit controllers are assigned in initViewControllers; any view method that reaches
    // them earlier throws UninitializedPropertyAccessException.
    private lateinit var selectPartnerController: BuySellCryptoSelectPartnerViewController
    private lateinit var giveCurrencyPickerController: SellCryptoGiveCurrencyPickerViewController
    private lateinit var receiveCurrencyPickerController: SellCryptoReceiveCurrencyPickerViewController
    private lateinit var paymentMethodController: SellCryptoPaymentMethodViewController
    // Shared formatter used for the rate; updateYouReceive builds its own instance instead.
    private val numberUtils = NumberUtils()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_crypto)
        // Synthetic view properties need setContentView first, so this must stay below it.
        initViews()
        initStatusBarPadding()
        // Must run before presenter.init, because the presenter may push currencies or partners
        // that go straight to these controllers.
        initViewControllers()
        presenter.init(this)
        initOnClicks()
    }

    private fun initViews() {
        sellCryptoYouGiveAmount.filters = arrayOf(currencyAmountInputFilter)
        // Next starts disabled and only enables when the presenter calls setFinishEnabled(true).
        setFinishEnabled(false)
    }

    private fun initStatusBarPadding() {
        // Adds the status bar height to the padding from the layout, so 16 px of padding plus a 24
        // px bar gives 40 px; running this twice would add the bar twice.
        val barHeight = sellCryptoRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this)
        sellCryptoRoot.setPadding(
            sellCryptoRoot.paddingLeft,
            barHeight,
            sellCryptoRoot.paddingRight,
            sellCryptoRoot.paddingBottom
        )
    }

    private fun initViewControllers() {
        selectPartnerController = BuySellCryptoSelectPartnerViewControllerImpl(
            BuySellType.SELL,
            sellCryptoSelectPartner,
            sellCryptoPartners,
            sellCryptoShowPartners,
            sellCryptoShowPartnersTitle,
            sellCryptoShowPartnersIcon,
            { partner ->
                presenter.onPartnerSelected(partner)
            }
        )
        // The pickers get a weak reference to the root rather than the view itself; each callback
        // informs the presenter first and then updates the partner controller's label.
        receiveCurrencyPickerController = SellCryptoReceiveCurrencyPickerViewControllerImpl(
            sellCryptoRoot.getWeakReference(),
            { id, currencyTitle ->
                presenter.onReceiveCurrencyChanges(id, currencyTitle)
                selectPartnerController.updateSelectedCurrencyReceive(currencyTitle)
            }
        )
        giveCurrencyPickerController = SellCryptoGiveCurrencyPickerViewControllerImpl(
            sellCryptoRoot.getWeakReference(),
            { id, currencyTitle ->
                presenter.onGiveCurrencyChanges(id, currencyTitle)
                selectPartnerController.updateSelectedCurrencyGive(currencyTitle)
            }
        )
        // Payment methods are shown through the etSelectPaymentMethod field, and each choice is
        // forwarded to the presenter as a payway.
        paymentMethodController = SellCryptoPaymentMethodViewControllerImpl(
            sellCryptoRoot.getWeakReference(),
            etSelectPaymentMethod,
            { selectedPayway ->
                presenter.onPaywayChanges(selectedPayway)
            }
        )
    }

    private fun initOnClicks() {
        // Each currency field only opens or closes its own picker; the actual selection arrives
        // through the callbacks above.
        sellCryptoYouGiveCurrency.onClick {
            giveCurrencyPickerController.toggle()
        }
        sellCryptoYouReceiveCurrency.onClick {
            receiveCurrencyPickerController.toggle()
        }
        sellCryptoNext.onClick {
            presenter.onNextClick()
        }
        sellCryptoClose.onClick {
            presenter.onCloseClick()
        }
        sellCryptoYoutube.onClick {
            presenter.onYoutubeClick()
        }
        bytCryptoReceiveInfo.onClick {
            presenter.onReceiveInfoClick()
        }
        // Tapping the balance label lets the presenter react, for example by filling in the amount
        // through updateAmount.
        giveCurrencyBalance.onClick {
            presenter.onBalanceClick()
        }
    }

    // Only fills the default amount when the field is empty or blank, so a value the user already
    // typed is kept.
    override fun setInitialAmount() {
        if (sellCryptoYouGiveAmount.text.isNullOrBlank())
            sellCryptoYouGiveAmount.setText("0.01")
    }

    override fun updateAmount(amount: String) {
        sellCryptoYouGiveAmount.setText(amount)
    }

    override fun updateBalance(amount: Double, currencyType: CurrencyType) {
        giveCurrencyBalance.text = CurrencyUtils().decorateBalanceTitle(resources, amount, currencyType)
    }

    override fun updateFiatCurrencies(currencies: List<PaymentCurrencyViewModel>) {
        receiveCurrencyPickerController.setItems(currencies)
    }

    override fun updateCryptoCurrencies(currencies: List<PaymentCurrencyViewModel>) {
        giveCurrencyPickerController.setItems(currencies)
    }

    override fun updatePartners(partners: List<SelectPartnerViewModel>) {
        selectPartnerController.updatePartners(partners)
        // Selects the first partner automatically; an empty list selects nothing, and the
        // presenter is not notified.
        partners.firstOrNull()?.let { presenter.onPartnerSelected(it) }
    }

    override fun clearPartners() {
        // Also hides the empty-partners message, so a later load starts from a neutral state.
        showEmptyPartners(false)
        selectPartnerController.clearPartners()
    }

    override fun clearPayway() {
        paymentMethodController.clear()
        // Blanks the rate text and hides the error, but leaves the rate title's visibility as it
        // was.
        exchangeRateTitle.text = ""
        exchangeRateError.gone()
    }

    override fun updatePaywaysOptions(payways: List<SelectPartnerSystemViewModel>) {
        paymentMethodController.setItems(payways)
    }

    override fun updateRate(currencyGive: String, currencyReceive: String, rate: Double) {
        // A zero or negative rate counts as unavailable and shows the error view. A rate of 0.5 is
        // instead formatted with formatNumberUsd and placed in buy_sell_rate between the give and
        // receive currency titles.
        if (rate <= 0.0) {
            exchangeRateTitle.gone()
            exchangeRateError.visible()
        } else {
            exchangeRateTitle.visible()
            exchangeRateError.gone()
            val rateValue = numberUtils.formatNumberUsd(rate)
            val rateTitle = resources.getString(R.string.buy_sell_rate, currencyGive, rateValue, currencyReceive)
            exchangeRateTitle.text = rateTitle
        }
    }

    override fun subscribeForAmountChanges(): Flowable<String> {
        return sellCryptoYouGiveAmount.onChangeTextFlowable()
    }

    override fun updateYouReceive(amount: Double?) {
        // Negative amounts blank the field, and a null amount also ends up blank on either branch.
        // A value such as 12.5 is shown as "≈" followed by its formatted number.
        if (amount.orZero() < 0) {
            sellCryptoYouReceiveAmount.setText("")
        } else {
            sellCryptoYouReceiveAmount.setText(amount?.let { "≈" + NumberUtils().formatNumber(it) } ?: "")
        }
    }

    override fun showError(error: String?) {
        // A non-null message is shown in the error colour. Null resets the same label to the grey
        // continue prompt, so passing null is how an error gets cleared.
        error?.let {
            sellCryptoStatus.setTextColor(resources.getColor(R.color.colorMessageError, null))
            sellCryptoStatus.text = error
        } ?: run {
            sellCryptoStatus.setTextColor(resources.getColor(R.color.colorGreyTitle, null))
            sellCryptoStatus.text = resources.getString(R.string.sell_crypto_continue)
        }
    }

    override fun setFinishEnabled(enabled: Boolean) {
        sellCryptoNext.setEnabledWithAlpha(enabled)
    }

    override fun showPartnersProgress(shown: Boolean) {
        sellCryptoPartnersProgress.setVisibility(shown)
    }

    override fun showCurrenciesProgress(shown: Boolean) {
        sellCryptoCurrencyGiveProgress.setVisibility(shown)
        sellCryptoCurrencyReceiveProgress.setVisibility(shown)
    }

    override fun showEmptyPartners(shown: Boolean) {
        sellCryptoPartnersNoResult.setVisibility(shown)
    }

    override fun showSnackbar(message: String) {
        // A new SnackbarController is made on each call.
        SnackbarController().showSnackBar(this, message, 3000)
    }

    override fun finish() {
        super.finish()
        // Every finish, including ones the presenter triggers on close, plays this exit animation
        // instead of the default.
        overridePendingTransition(R.anim.default_back_to_screen_anim, R.anim.slide_out_down)
    }
}
