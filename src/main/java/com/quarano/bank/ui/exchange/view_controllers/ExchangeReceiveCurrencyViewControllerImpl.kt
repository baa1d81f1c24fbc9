/*
 * Binds the receive side of the exchange screen to views under root. update fills in the account
 * label, the currency details and a balance line in which only the currency id is colored. This
 * class only writes the amount field, through updateValue, and never reads it. reset blanks every
 * field and the currency image, while resetRate clears only the amount and leaves account and
 * currency in place.
 */
package com.quarano.bank.ui.exchange.view_controllers

import android.text.SpannableString
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.colorSpan
import com.quarano.bank.utils.NumberUtils

import java.util.Locale

class ExchangeReceiveCurrencyViewControllerImpl(
    private val root: View
): ExchangeReceiveCurrencyViewController {

    private val numberUtils = NumberUtils()
    private var balance = 0.0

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
        root.findViewById<TextView>(R.id.exchangeReceiveAccountType).setText(resId)
    }

    private fun updateCurrency(currency: CurrencyType) {
        val imageId = currency.imageId
        // If the currency has no imageId, the previous image stays in place.
        if (imageId != null) {
            root.findViewById<AppCompatImageView>(R.id.tvReceiveCurrencyImage).setImageResource(imageId)
        }
        root.findViewById<TextView>(R.id.exchangeReceiveCurrencyType).setText(currency.title)
        root.findViewById<TextView>(R.id.exchangeReceiveCurrencyValue).setText(currency.id)
    }

    private fun updateBalance(balance: Double, currency: CurrencyType){
        root.findViewById<TextView>(R.id.exchangeReceiveCurrencyBalance).setText(createValueSpannable(balance, currency))
    }

    /**
     * Uses the same prefix, space, balance, space, id layout as the give side. The +2 steps over
     * both spaces, so an 8-character prefix with "1,250.00" starts the currency span at 18 and
     * runs it to the end.
     */
    private fun createValueSpannable(balance: Double, currency: CurrencyType): SpannableString {
        val colorCurrency = root.resources.getColor(currency.colorId, null)
        val balanceTextStart = root.resources.getString(R.string.balance_start)

        val balanceText = numberUtils.formatNumber(balance)
        val balanceTextFull = "$balanceTextStart $balanceText ${currency.id.toUpperCase(Locale.getDefault())}"

        val result = SpannableString(balanceTextFull)

        val currencyTextColorStart = balanceText.length + balanceTextStart.length + 2
        result.colorSpan(colorCurrency, currencyTextColorStart, balanceTextFull.length)

        return result
    }

    override fun reset() {
        // Setting each text to null empties the view. The image is cleared below, which
        // updateCurrency never does on its own.
        root.findViewById<AppCompatEditText>(R.id.exchangeReceiveAmount).text = null
        root.findViewById<TextView>(R.id.exchangeReceiveAccountType).text = null
        root.findViewById<TextView>(R.id.exchangeReceiveCurrencyType).text = null
        root.findViewById<TextView>(R.id.exchangeReceiveCurrencyValue).text = null
        root.findViewById<TextView>(R.id.exchangeReceiveCurrencyBalance).text = null
        root.findViewById<AppCompatImageView>(R.id.tvReceiveCurrencyImage).setImageDrawable(null)
    }

    override fun resetRate() {
        root.findViewById<AppCompatEditText>(R.id.exchangeReceiveAmount).text = null
    }

    override fun updateValue(amount: Double) {
        // The ≈ sign is placed in front of the formatNumber output, so the field shows the amount
        // as approximate.
        root.findViewById<AppCompatEditText>(R.id.exchangeReceiveAmount).setText("≈" + numberUtils.formatNumber(amount))
    }
}
