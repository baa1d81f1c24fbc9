/*
 * Fills the send-confirm detail fields from the account model, the amount and the destination
 * address. It writes the currency label and its color, a two-colored "from" line, both addresses,
 * and a total that folds in the fee only when the fee is paid in the sent currency. The views are
 * looked up under the given root, so the root must contain all the referenced ids.
 */
package com.quarano.bank.ui.send.send_confirm.view_controller

import android.content.res.Resources
import android.text.SpannableString
import android.view.View
import android.widget.TextView

import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.colorSpan
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.utils.NumberUtils

import java.util.Locale

class SendConfirmInitialViewControllerImpl : SendConfirmInitialViewController {

    override fun init(root: View, model: SendAccountViewModel, sendAmount: Double, sendAddress: String) {
        val numberUtils = NumberUtils()

        // Currency ids are upper-cased with the default locale for display.
        root.findViewById<TextView>(R.id.sendDetailsTotalSumCurrency).text = model.currencyType.id.toUpperCase(Locale.getDefault())
        root.findViewById<TextView>(R.id.sendDetailsFromTitle).text = createFromSpannable(root.resources, model.currencyType, model.bankType)
        root.findViewById<TextView>(R.id.sendDetailsTotalSumCurrency)
            .setTextColor(root.resources.getColor(model.currencyType.colorId, null))
        root.findViewById<TextView>(R.id.sendDetailsFromValue).text = model.address
        root.findViewById<TextView>(R.id.sendDetailsToValue).text = sendAddress
        handleAmount(model, sendAmount, root, numberUtils)
    }

    private fun handleAmount(
        model: SendAccountViewModel,
        sendAmount: Double,
        root: View,
        numberUtils: NumberUtils
    ) {
        // Example: sending 1.5 with a fee of 0.01 in the same currency shows 1.51. With the fee in
        // another currency it shows 1.5.
        var totalValue = sendAmount
        // The fee is part of the total only when it is paid in the sent currency
        if (model.currencyType == model.feeCurrencyType) {
            totalValue += model.fee
        }

        root.findViewById<TextView>(R.id.sendDetailsTotalSum).text = numberUtils.formatNumber(totalValue)
    }

    /**
     * Joins the two strings with one space and colors each part separately. The second string
     * takes the upper-cased currency id and the bank type value as format arguments.
     */
    private fun createFromSpannable(resources: Resources, currency: CurrencyType, bankType: BankType): SpannableString {
        val color1 = resources.getColor(R.color.colorInformationColor, null)
        val color2 = resources.getColor(R.color.colorGreyLight, null)
        val str1 = resources.getString(R.string.send_details_from_1)
        val str2 = resources.getString(R.string.send_details_from_2, currency.id.toUpperCase(Locale.getDefault()), bankType.value)
        val spannable = SpannableString("$str1 $str2")
        spannable.colorSpan(color1, 0, str1.length)
        // Starts at str1.length + 1 to leave the joining space uncolored, e.g. lengths 4 and 10
        // give ranges 0..4 and 5..15.
        spannable.colorSpan(color2, str1.length + 1, str1.length + 1 + str2.length)
        return spannable
    }

}
