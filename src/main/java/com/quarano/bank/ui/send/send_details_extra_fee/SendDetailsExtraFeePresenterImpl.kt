/*
 * Runs the send-details screen where the fee can be owed in a different currency from the amount
 * being sent. onInit subscribes to the view's address, amount and fiat-amount text streams for the
 * view's lifecycle. Each stream debounces and drops repeats, then updates the shared addressTo and
 * amount fields on the main thread and re-runs checkIfAllValid to enable or disable Continue.
 * Continue runs a stricter check against the account balance and the fee account, shows a snackbar
 * when it fails, and then opens the confirm screen, first showing a dialog for Ripple.
 */
package com.quarano.bank.ui.send.send_details_extra_fee

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.removeCommas
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.dialogs.ReceiveRippleDialog
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.utils.NumberUtils
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class SendDetailsExtraFeePresenterImpl :
        BasePresenterImpl<SendDetailsExtraFeeView>(),
        SendDetailsExtraFeePresenter {

    override fun onInit(view: SendDetailsExtraFeeView) {

        subscribeForSendToTextChanges(view)
        subscribeForAmountChanges(view)
        subscribeForAmountFiatChanges(view)
    }

    private fun subscribeForAmountChanges(view: SendDetailsExtraFeeView) {
        // Waits for 100 ms without typing and skips text equal to the last value; text that
        // doesn't parse as a Double after removeCommas, including empty text, becomes 0.0.
        viewLifecycleDisposables += view
                .amountChangeFlowable
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .map { it.removeCommas() }
                .map { it.toDoubleOrNull() ?: 0.0 }
                .toMainThread()
                .subscribeIgnoringError { amount -> handleAmountChanged(amount) }
    }

    /**
     * The field is stored before the check, so the Continue state reflects the new value.
     */
    private fun handleAmountChanged(amount: Double) {
        this.amount = amount

        checkIfAllValid()

        getView()?.onAmountUpdated(amount)
    }

    private fun subscribeForAmountFiatChanges(view: SendDetailsExtraFeeView) {
        // Uses the same pipeline as the amount stream, but the parsed value is fiat and is
        // converted before it is stored.
        viewLifecycleDisposables += view
                .amountFiatChangeFlowable
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .map { it.removeCommas() }
                .map { it.toDoubleOrNull() ?: 0.0 }
                .toMainThread()
                .subscribeIgnoringError { fiatAmount -> handleFiatAmountChanged(fiatAmount) }
    }

    private fun handleFiatAmountChanged(fiatAmount: Double) {
        val rate = getView()
                ?.accountModel
                ?.rate
                ?: 1.0

        // Converts the fiat entry to the send amount, using the model's rate as divisor, or 1.0
        // with no model: 50.0 fiat with rate 2.0 gives 25.0.
        amount = fiatAmount / rate

        checkIfAllValid()

        getView()?.onFiatAmountUpdated(fiatAmount)
    }

    private fun subscribeForSendToTextChanges(view: SendDetailsExtraFeeView) {
        // Uses a longer 300 ms debounce; doOnNext sets or clears the field error before the
        // handler stores the address.
        viewLifecycleDisposables += view
                .sendToChangeFlowable
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .toMainThread()
                .doOnNext { validateCurrencyAddress(it) }
                .subscribeIgnoringError {
                    addressTo = it
                    checkIfAllValid()
                }
    }

    private fun validateCurrencyAddress(addressTo: String) {
        // Only empty text gets the error string; any other text sets the error to null, which
        // clears it.
        val error = if (addressTo.isEmpty()) {
            getView()?.viewContext?.getString(R.string.error_currency_address)
        } else {
            null
        }

        getView()?.getSendToTextLayout()?.error = error
    }

    private fun checkIfAllValid() {
        // While the view, its account model or the model's rate is missing, the button keeps its
        // current state. Otherwise Continue is enabled only with a non-empty address and an amount
        // above zero, so an empty address with 5.0 stays disabled.
        val view = getView() ?: return

        val model = view.accountModel ?: return
        val rate = model.rate ?: return

        getView()?.setContinueButtonEnabled((addressTo.isNotEmpty() && amount > 0))
    }

    override fun onBalanceClick() {
        val model = getView()?.accountModel ?: return

        val max = numberUtils.formatForSend(model.value - model.fee).toDouble()

        getView()?.updateGiveAmount(max)
        // The field's own stream skips text set while it has no focus, so Continue is re-checked
        // here.
        amount = max
        checkIfAllValid()
    }

    /**
     * Supplies the cached account list that validateAllFields searches for the fee account.
     */
    private val accountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val numberUtils = NumberUtils()
    /**
     * Written by the address stream and read by both checks and the confirm bundle.
     */
    private var addressTo: String = ""
    /**
     * Written by the amount streams and onBalanceClick, and read only by checkIfAllValid.
     */
    private var amount: Double = 0.0

    override fun onContinueClicked() {
        // A failed validation has already shown its own snackbar, so this returns quietly.
        if (!validateAllFields()) return

        val view = getView()

        val currencyType = view
                ?.accountModel
                ?.let { it.currencyType }

        // For Ripple, the confirm screen opens only from the dialog's callback.
        if (currencyType == CurrencyType.RIPPLE) {
            val dialog = ReceiveRippleDialog()
            dialog.showDialog(view?.viewContext) { openConfirmScreen() }
        } else {
            openConfirmScreen()
        }
    }

    private fun openConfirmScreen() {
        getView()
                ?.navigator
                ?.openScreen(
                        screenId = ScreenId.SEND_CONFIRM,
                        bundle = Bundle().apply {
                            putParcelable("details_model", getView()?.accountModel)
                            // The amount comes from the view, not the presenter field, and falls
                            // back to 0.0 when there is no view.
                            putDouble("send_amount", getView()?.amount ?: 0.0)
                            putString("send_address_from", addressTo)
                        },
                        screenAnim = ScreenAnim(
                                R.anim.animation_enter_horizontal_slide,
                                R.anim.animation_exit_horizontal_slide
                        )
                )
    }

    private fun validateAllFields(): Boolean {
        // Returns false without a message when the view, the account model or the rate is missing.
        val model = getView()?.accountModel ?: return false

        val amount = getView()?.amount ?: return false
        val rate = model.rate ?: return false

        // With value 10.0 and fee 0.5, 9.6 fails and 9.5 passes; 0 or a negative amount also
        // fails.
        val isValidAmount = amount > 0 && amount <= numberUtils.formatForSend(model.value - model.fee).toDouble()

        // The fee is paid from the first cached bank checking account in the fee currency (other
        // services' accounts are cached as checking too); a missing cache or account counts as
        // 0.0.
        val checkingAccountBalance = accountsDataHolder
                .accountsCache
                ?.filter {
                    it.currencyType == getView()?.accountModel?.feeCurrencyType &&
                    it.bankType == BankType.CHECKING &&
                    it.service == QuaraNoServiceType.BANK
                }
                ?.firstOrNull()
                ?.balance
                ?.toDouble()
                ?: 0.0

        // When the fee currency matches the send currency, the amount check already keeps the fee
        // in the account. Otherwise the fee account must hold at least the fee, so a balance of
        // 0.3 against a fee of 0.5 fails.
        val isValidFeeBalance = model.feeCurrencyType == model.currencyType
                || checkingAccountBalance >= model.fee

        // Only one snackbar shows, and the amount error takes priority over the fee error.
        if (!isValidAmount) {
            getView()?.showSnack(
                getView()
                    ?.viewContext
                    ?.resources
                    ?.getString(R.string.send_transaction_balance_error)
                    ?: ""
            )
        } else if (!isValidFeeBalance) {
            val feeTokenName = model
                    .feeCurrencyType
                    .id
                    .toUpperCase()

            getView()?.showSnack(
                getView()
                    ?.viewContext
                    ?.resources
                    ?.getString(R.string.send_transaction_fee_error, feeTokenName)
                    ?: ""
            )
        }

        // An empty address also fails here, but without a snackbar.
        return addressTo.isNotEmpty() && isValidAmount && isValidFeeBalance
    }
}
