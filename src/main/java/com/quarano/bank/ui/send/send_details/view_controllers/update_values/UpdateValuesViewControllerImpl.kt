/*
 * Keeps the send amount and its rate-converted equivalent in step. Each update stores both values
 * and writes the counterpart into the other edit text of a view held by weak reference.
 * onAmountUpdated and onFiatAmountUpdated do nothing when the account or its rate is missing.
 * updateGiveAmount rewrites both fields even then.
 */
package com.quarano.bank.ui.send.send_details.view_controllers.update_values

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.quarano.bank.R
import com.quarano.bank.extentions.orZero
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.utils.NumberUtils
import java.lang.ref.WeakReference

/**
 * The view is held through a WeakReference, so every write goes through vRef.get() and is skipped
 * once the view is gone.
 */
class UpdateValuesViewControllerImpl(
    private val vRef: WeakReference<View>,
    private val accountModel: SendAccountViewModel?
) : UpdateValuesViewController {
    private val numberUtils = NumberUtils()
    private var amountMain = 0.0
    private var amountAdditional = 0.0
    /**
     * Returns amountMain, the value behind the sendDetailsAmount field, not its rate-converted
     * equivalent.
     */
    override val amount: Double
        get() = amountMain

    override fun onAmountUpdated(amount: Double) {
        val rate = accountModel?.rate ?: return
        amountMain = amount
        // Forward conversion: amount 4.0 at rate 2.5 gives 10.0, which is written into the
        // equivalent field.
        amountAdditional = amountMain * rate
        vRef.get()
            ?.findViewById<AppCompatEditText>(R.id.sendDetailsEquivalent)
            ?.setText(numberUtils.formatNumberUsd(amountAdditional))
    }

    override fun onFiatAmountUpdated(fiatAmount: Double) {
        val rate = accountModel?.rate ?: return
        // Inverse conversion: a fiat entry of 10.0 at rate 2.5 gives amountMain 4.0, which is
        // written back to the amount field.
        amountMain = fiatAmount / rate
        amountAdditional = fiatAmount
        vRef.get()
            ?.findViewById<AppCompatEditText>(R.id.sendDetailsAmount)
            ?.setText(numberUtils.formatNumber(amountMain))
    }

    override fun updateGiveAmount(amount: Double) {
        if (accountModel == null) return
        val rate = accountModel.rate
        // Without a rate, the stored amounts keep their earlier values, yet both fields below are
        // still rewritten.
        if (rate != null) {
            amountMain = amount
            amountAdditional = rate * amount
        }
        // Equivalent shown as zero when no rate is known
        val equivalent = accountModel.rate.orZero() * amount
        vRef.get()
            ?.findViewById<AppCompatEditText>(R.id.sendDetailsAmount)
            ?.setText(numberUtils.formatForSend(amount))
        vRef.get()
            ?.findViewById<AppCompatEditText>(R.id.sendDetailsEquivalent)
            ?.setText(numberUtils.formatNumberUsd(equivalent))
    }

}
