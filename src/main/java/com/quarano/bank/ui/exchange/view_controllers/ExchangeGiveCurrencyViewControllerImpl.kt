/*
 * Binds the give side of the exchange screen to views found by id under root. update writes the
 * account label, currency details and a colored balance line through private helpers.
 * subscribeForAmountChanges turns edits of the amount field into a stream of doubles, and the
 * filter set at construction limits what can be typed there. Each call looks its views up again,
 * so root must contain every id used here.
 */
package com.quarano.bank.ui.exchange.view_controllers

import android.text.InputFilter
import android.text.SpannableString
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.colorSpan
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.removeCommas
import com.quarano.bank.ui.common.input_filters.CurrencyAmountInputFilter
import com.quarano.bank.utils.NumberUtils

import io.reactivex.Flowable

import java.util.Locale

class ExchangeGiveCurrencyViewControllerImpl(private val root: View): ExchangeGiveCurrencyViewController {

    private val numberUtils = NumberUtils()
    private var balance = 0.0
    private val currencyAmountInputFilter = CurrencyAmountInputFilter()

    /**
     * The filter is set once here, so it applies to all typing from construction on; assigning the
     * array replaces any filters the field already had.
     */
    init {
        root.findViewById<AppCompatEditText>(R.id.exchangeGiveAmount).filters = arrayOf<InputFilter>(currencyAmountInputFilter)
    }

    override fun update(balance: Double, currency: CurrencyType, bankType: BankType) {
        this.balance = balance
        updateBankType(bankType)
        updateCurrency(currency)
        updateBalance(balance, currency)
    }

    private fun updateBankType(bankType: BankType) {
        // Any bank type other than CHECKING shows the saving account label.
        val resId = if (bankType == BankType.CHECKING) R.string.checking_account
        else R.string.saving_account
        root.findViewById<TextView>(R.id.exchangeGiveAccountType).setText(resId)
    }

    private fun updateCurrency(currency: CurrencyType) {
        val imageId = currency.imageId
        // If the currency has no image, the view keeps whatever image it showed before.
        if (imageId != null) {
            root.findViewById<AppCompatImageView>(R.id.tvGiveCurrencyImage).setImageResource(imageId)
        }
        root.findViewById<TextView>(R.id.exchangeGiveCurrencyType).setText(currency.title)
        root.findViewById<TextView>(R.id.exchangeGiveCurrencyValue).setText(currency.id)
    }

    private fun updateBalance(balance: Double, currency: CurrencyType){
        root.findViewById<TextView>(R.id.exchangeGiveCurrencyBalance).setText(createValueSpannable(balance, currency))
    }

    /**
     * Builds the line as prefix, space, formatted balance, space, then the upper-cased currency
     * id, and colors the balance with colorLink and the id with the currency color. The +1 and +2
     * skip the separating spaces: with an 8-character prefix and the balance "1,250.00", the
     * balance span is 9 to 17 and the currency span starts at 18.
     */
    private fun createValueSpannable(balance: Double, currency: CurrencyType): SpannableString {
        val colorLink = root.resources.getColor(R.color.colorLink, null)
        val colorCurrency = root.resources.getColor(currency.colorId, null)
        val balanceTextStart = root.resources.getString(R.string.balance_start)

        val balanceText = numberUtils.formatNumber(balance)
        val balanceTextFull = "$balanceTextStart $balanceText ${currency.id.toUpperCase(Locale.getDefault())}"

        val result = SpannableString(balanceTextFull)

        val balanceTextColorStart = balanceTextStart.length + 1
        val balanceTextColorEnd = balanceText.length + balanceTextColorStart
        result.colorSpan(colorLink, balanceTextColorStart, balanceTextColorEnd)

        val currencyTextColorStart = balanceText.length + balanceTextStart.length + 2
        result.colorSpan(colorCurrency, currencyTextColorStart, balanceTextFull.length)

        return result
    }

    override fun subscribeForAmountChanges():  Flowable<Double> =
        root.findViewById<AppCompatEditText>(R.id.exchangeGiveAmount)
            .onChangeTextFlowable()
            .map { it.removeCommas().toDoubleOrNull() ?: 0.0 }

}
