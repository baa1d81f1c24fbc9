/*
 * Fills the initial send-details screen from a SendAccountViewModel. init looks up each view under
 * root by id and sets its text, color, background and icon, then hands three multi-colored lines
 * to private builders. The fee builder also sets the text and color of the fiat-symbol view. The
 * balance builder shows value minus fee, or an error text when that is zero or less. Each builder
 * joins string parts and places color or bold spans at offsets computed from the part lengths, so
 * any change to the text must also change the offsets.
 */
package com.quarano.bank.ui.send.send_details.view_controllers

import android.content.res.Resources
import android.text.SpannableString
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.common.enums.FiatCurrencyType
import com.quarano.bank.extentions.boldSpan
import com.quarano.bank.extentions.colorSpan
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.visible
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.utils.NumberUtils

import java.util.Locale

class SendDetailedInitialViewController {

    fun init(root: View, model: SendAccountViewModel) {
        // One NumberUtils instance is shared by the fee and balance builders, so both lines use
        // the same number formatting.
        val numberUtils = NumberUtils()
        val currencyShortTitle = root.findViewById<TextView>(R.id.sendDetailsCurrencyShort)
        currencyShortTitle.text = model.currencyType.id
        root.setBackgroundResource(model.currencyType.imagePattern)
        // Any bank type other than CHECKING gets the savings label.
        val accountType = if (model.bankType == BankType.CHECKING)
            root.resources.getString(R.string.checking_account)
        else
            root.resources.getString(R.string.saving_account)
        val sendDetailedAccountType = root.findViewById<TextView>(R.id.sendDetailedAccountType)
        sendDetailedAccountType.text = accountType
        val currencyTitle = root.findViewById<TextView>(R.id.sendDetailsCurrency)
        currencyTitle.text = model.currencyType.title
        // also returns its non-null receiver, so the elvis branch runs only when imageId is null.
        // It then clears the drawable instead of leaving the image the view showed before.
        model.currencyType.imageId?.also {
            root.findViewById<AppCompatImageView>(R.id.sendDetailsCurrencyImage).setImageResource(it)
        } ?: root.findViewById<AppCompatImageView>(R.id.sendDetailsCurrencyImage).setImageDrawable(null)
        val address = root.findViewById<AppCompatEditText>(R.id.sendDetailsFromValue)
        address.setText(model.address)
        // Same id as currencyShortTitle above, so this finds the same view and only adds the text
        // color to it.
        val currencyShort = root.findViewById<TextView>(R.id.sendDetailsCurrencyShort)
        currencyShort.setTextColor(root.resources.getColor(model.currencyType.colorId, null))
        val feeTV = root.findViewById<TextView>(R.id.sendDetailsRate)
        // The fee line depends on sendDetailsUsd existing under root, because the builder writes
        // the fiat symbol and its color into that view.
        feeTV.text = createFeeSpannable(
            root,
            model.fee,
            model.rate.orZero(),
            model.currencyType,
            model.fiatCurrencyType,
            numberUtils
        )
        val balance = root.findViewById<TextView>(R.id.sendDetailsCurrencyBalance)
        // Shows the balance left after the fee is taken out, not the raw value.
        balance.text = createBalanceSpannable(root, model.value, model.currencyType, numberUtils, model.fee)
        val sendDetailsFromTitle = root.findViewById<TextView>(R.id.sendDetailsFromTitle)

        sendDetailsFromTitle.text = createSendFromSpannable(
            root.resources,
            model.currencyType, model.bankType
        )
        // The tag field is only ever made visible here, never hidden, so a root reused for a model
        // without a tag keeps whatever state it already had.
        if (model.hasTag) {
            (root.findViewById<TextInputLayout>(R.id.sendDetailsTagLayout)).visible()
        }
    }

    /**
     * Span ranges are running sums of the part lengths, so every part added or reworded must keep
     * these offsets in step. Example: a 4-char label and a 6-char amount part give
     * currencyIdStart = 10; a 3-char id gives currencyIdEnd = 13.
     */
    private fun createFeeSpannable(
        view: View,
        feeValue: Double,
        rateValue: Double,
        currency: CurrencyType,
        fiatCurrencySymbol: String,
        numberUtils: NumberUtils
    ): SpannableString {
        val fiatCurrency = FiatCurrencyType.getValue(fiatCurrencySymbol)
        val resources = view.resources

        val color = view.resources.getColor(currency.colorId, null)
        val fiatCurrencyColor = view.resources.getColor(fiatCurrency.color, null)
        val colorInformationColor = view.resources.getColor(R.color.colorInformationColor, null)

        // Side effect inside a string builder: the separate fiat label is recolored and set to the
        // raw symbol, not an uppercased one.
        view.findViewById<TextView>(R.id.sendDetailsUsd).setTextColor(fiatCurrencyColor)
        view.findViewById<TextView>(R.id.sendDetailsUsd).text = fiatCurrencySymbol

        val strFirstPart = resources.getString(R.string.send_details_fee)
        // Spacing lives inside the parts themselves. This part carries a leading space, the
        // approximate sign and a trailing space, so the currency id starts right after it with no
        // extra gap.
        val strSecondPart = " \u2248${numberUtils.formatNumber(feeValue)} "
        val strThird = currency.id.uppercase(Locale.getDefault())
        // The fiat estimate is fee times rate. For example, fee 0.5 at rate 2000 gives 1000,
        // formatted by formatNumberUsd.
        val strFourth = " / \u2248${numberUtils.formatNumberUsd(feeValue * rateValue)}"
        val strFifth = " ${fiatCurrencySymbol}"

        val feeString = SpannableString(strFirstPart + strSecondPart + strThird + strFourth + strFifth)

        val currencyIdStart = strFirstPart.length + strSecondPart.length

        // Bold covers only the label, while the information color below covers both the label and
        // the fee amount.
        feeString.boldSpan(0, strFirstPart.length)

        feeString.colorSpan(
            color = colorInformationColor,
            idxStart = 0,
            idxEnd = currencyIdStart
        )

        val currencyIdEnd = currencyIdStart + strThird.length

        feeString.colorSpan(
            color = color,
            idxStart = currencyIdStart,
            idxEnd = currencyIdEnd
        )

        // Continuing the example above: a fourth part " / ≈3.00" of 8 chars puts fiatPartStart at
        // 21. The fifth part " USD" is then colored from 21 to 25, which is the end of the string.
        val fiatPartStart = currencyIdEnd + strFourth.length

        feeString.colorSpan(
            color = colorInformationColor,
            idxStart = currencyIdEnd,
            idxEnd = fiatPartStart
        )

        feeString.colorSpan(
            color = fiatCurrencyColor,
            idxStart = fiatPartStart,
            idxEnd = feeString.length
        )

        return feeString
    }

    private fun createBalanceSpannable(
        view: View,
        value: Double,
        currency: CurrencyType,
        numberUtils: NumberUtils,
        feeValue: Double
    ): SpannableString {
        // The check uses <= 0, so a fee equal to the value also counts as an error. For example,
        // value 1.0 and fee 1.0 return the fee-error text with the uppercased id and no spans.
        val difference = value - feeValue
        if (difference <= 0) {
            return SpannableString(
                view.resources.getString(
                    R.string.send_transaction_fee_error,
                    currency.id.uppercase(Locale.getDefault())
                )
            )
        }
        val color = view.resources.getColor(currency.colorId, null)
        val colorLink = view.resources.getColor(R.color.colorLink, null)
        val strFirstPart = view.resources.getString(R.string.available_balance)
        val amount = numberUtils.formatNumber(difference)
        val str = strFirstPart + " " + amount +
                " " + currency.id.uppercase(Locale.getDefault())
        val string = SpannableString(str)

        // The +1 skips the space after the label. With a 9-char label and amount "12.5", the link
        // color covers 10 to 14. The currency span starts at 15, past the second space, and runs
        // to the end.
        val firstIndex = strFirstPart.length + 1
        val secondIndex = amount.length + firstIndex

        string.colorSpan(idxStart = firstIndex, idxEnd = secondIndex, color = colorLink)
        string.colorSpan(
            idxStart = secondIndex + 1,
            idxEnd = str.length,
            color = color
        )

        return string
    }

    private fun createSendFromSpannable(
        resources: Resources,
        currency: CurrencyType,
        bankType: BankType
    ): SpannableString {
        val colorInformationColor = resources.getColor(R.color.colorInformationColor, null)
        val colorGreyText = resources.getColor(R.color.colorGreyTitle, null)
        val strFirstPart = resources.getString(R.string.send_details_from_1)
        val text = resources.getString(
            R.string.send_details_from_2,
            currency.id.uppercase(Locale.getDefault()),
            bankType.value
        )

        // The parts are joined by exactly one space, which the grey span below skips with its +1.
        // For example, a 4-char first part leaves the grey color on 5 to the end.
        val baseString = "$strFirstPart $text"
        val string = SpannableString(baseString)

        string.colorSpan(
            idxStart = 0,
            idxEnd = strFirstPart.length,
            color = colorInformationColor
        )

        string.colorSpan(
            idxStart = strFirstPart.length + 1,
            idxEnd = baseString.length,
            color = colorGreyText
        )

        return string
    }
}
