/*
 * Presenter for a send-details form. It subscribes to four text streams from the view (amount,
 * fiat amount, recipient address and tag), debounces them, and stores the parsed values in its own
 * fields. Each update re-runs checkIfAllValid, which sets the Continue button from the address and
 * the amount, but only once the account has a rate. On Continue, validateAllFields checks the
 * view's amount against the account's balance and fee, and only then opens the confirm screen with
 * the values in a Bundle.
 */
package com.quarano.bank.ui.send.send_details

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.extentions.removeCommas
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.dialogs.SendRippleDialog
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.utils.NumberUtils
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale
import java.util.concurrent.TimeUnit

class SendDetailsPresenterImpl : BasePresenterImpl<SendDetailsView>(), SendDetailsPresenter {

    private val numberUtils = NumberUtils()

    private var addressTo = ""
    /**
     * Held in the account's currency. The amount stream, the fiat stream and onBalanceClick all
     * overwrite it, so the most recent of these wins.
     */
    private var amount = 0.0
    private var destinationTag: String? = null

    override fun onInit(view: SendDetailsView) {
        checkIfShowTagDialog(view)
        subscribeForSendToTextChanges(view)
        subscribeForTagTextChanges(view)
        subscribeForAmountChanges(view)
        subscribeForAmountFiatChanges(view)
    }

    private fun checkIfShowTagDialog(view: SendDetailsView) {
        view.accountModel?.let { if (it.hasTag) SendRippleDialog().showDialog(view.viewContext) }
    }

    private fun subscribeForAmountChanges(view: SendDetailsView) {
        // Waits 100 ms after typing stops, drops repeats, strips commas and parses the text. Text
        // that does not parse becomes 0.0, which keeps Continue disabled.
        viewLifecycleDisposables += view.amountChangeFlowable
            .debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .map { s -> s.removeCommas() }
            .map { s -> s.toDoubleOrNull() ?: 0.0 }
            .toMainThread()
            .subscribeIgnoringError { handleAmountChanged(it) }
    }

    private fun handleAmountChanged(amount: Double) {
        this.amount = amount
        checkIfAllValid()
        getView()?.onAmountUpdated(amount)
    }

    private fun subscribeForAmountFiatChanges(view: SendDetailsView) {
        viewLifecycleDisposables += view.amountFiatChangeFlowable
            .debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .map { s -> s.removeCommas() }
            .map { s -> s.toDoubleOrNull() ?: 0.0 }
            .toMainThread()
            .subscribeIgnoringError { handleFiatAmountChanged(it) }
    }

    private fun handleFiatAmountChanged(fiatAmount: Double) {
        val accountModel = getView()?.accountModel
        val rate = accountModel?.rate ?: 1.0

        // Converts fiat to the account currency, so fiat 50 at rate 25 gives amount 2.0. Without a
        // model or rate the divisor is 1.0, but checkIfAllValid then leaves the button unchanged.
        this.amount = fiatAmount / rate

        checkIfAllValid()
        getView()?.onFiatAmountUpdated(fiatAmount)
    }

    private fun subscribeForSendToTextChanges(view: SendDetailsView) {
        // The longer 300 ms debounce suits typed addresses. doOnNext sets or clears the field
        // error before the value is stored, so an empty address shows the error at once.
        viewLifecycleDisposables += view.sendToChangeFlowable
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .toMainThread()
            .doOnNext { validateCurrencyAddress(it) }
            .subscribeIgnoringError {
                addressTo = it
                checkIfAllValid()
            }
    }

    private fun subscribeForTagTextChanges(view: SendDetailsView) {
        viewLifecycleDisposables += view.tagChangeFlowable
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .toMainThread()
            .subscribeIgnoringError {
                destinationTag = it
                checkIfAllValid()
            }
    }

    private fun validateCurrencyAddress(addressTo: String) {
        // Only emptiness is checked here. The address format itself is not validated.
        val sendToTextLayoutError = if (addressTo.isEmpty()) {
            getView()?.viewContext?.getString(R.string.error_currency_address)
        } else {
            null
        }
        getView()?.getSendToTextLayout()?.error = sendToTextLayoutError
    }

    private fun checkIfAllValid() {
        // Without an account model or rate this does nothing, so the button keeps whatever state
        // it had.
        getView()?.accountModel?.rate?.let {
            val amountIsPositive = amount > 0

            getView()?.setContinueButtonEnabled(addressTo.isNotEmpty() && amountIsPositive)
        }
    }

    override fun onBalanceClick() {
        getView()?.accountModel?.let {
            // The spendable balance is the value minus the fee, passed through formatForSend and
            // parsed back to a Double. For example, value 10 and fee 0.5 gives about 9.5.
            val balance = numberUtils.formatForSend(it.value - it.fee)
            val amount = balance.toDouble()

            getView()?.updateGiveAmount(amount)
            // The field's own stream skips text set while it has no focus, so Continue is
            // re-checked here.
            this.amount = amount
            checkIfAllValid()
        }
    }

    override fun onContinueClicked() {
        if (!validateAllFields()) {
            return
        }

        getView()?.navigator?.openScreen(
            ScreenId.SEND_CONFIRM,
            Bundle().apply {
                putParcelable("details_model", getView()?.accountModel)
                // This takes the view's amount, not the presenter's field, and the recipient typed
                // in the send-to field is stored under the key send_address_from.
                putDouble("send_amount", getView()?.amount ?: 0.0)
                putString("send_address_from", addressTo)
                putString("send_destination_tag", destinationTag)
            },
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
    }

    /**
     * Returns false with no message if the account model, the view amount or the rate is missing.
     */
    private fun validateAllFields(): Boolean {
        getView()?.accountModel?.let { accountModel ->
            val amount = getView()?.amount ?: return false

            if (accountModel.rate != null) {
                val enoughBalance = amount > 0 && amount <= numberUtils.formatForSend(accountModel.value - accountModel.fee).toDouble()
                // False whenever the fee currency differs from the account currency, so the fee
                // snack shows for such accounts even when the amount fits.
                val enoughFeeValue =
                    accountModel.feeCurrencyType == accountModel.currencyType && amount <= accountModel.value + accountModel.fee

                // Only one snack is shown, and the balance error takes precedence. For example,
                // value 10, fee 1 and amount 9.5 fails the balance check because 9.5 is more than
                // 9.
                if (!enoughBalance) {
                    getView()?.showSnack(getView()?.viewContext?.getString(R.string.send_transaction_balance_error) ?: "")
                } else if (!enoughFeeValue) {
                    val feeCurrencyType = accountModel.feeCurrencyType.id.uppercase(Locale.getDefault())
                    getView()?.showSnack(getView()?.viewContext?.getString(R.string.send_transaction_fee_error, feeCurrencyType) ?: "")
                }

                // An empty address returns false without a snack. Only the send-to field error
                // shows it.
                return addressTo.isNotEmpty() && enoughBalance && enoughFeeValue
            }
        }
        return false
    }

}
