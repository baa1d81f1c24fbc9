/*
 * An RxJava Function that returns the same CurrencyInterestRate list it receives, with no change.
 */
package com.quarano.bank.ui.auth.welcome

import com.quarano.bank.models.CurrencyInterestRate
import io.reactivex.functions.Function

internal object InterestRateListMapper : Function<List<CurrencyInterestRate>, List<CurrencyInterestRate>> {

    override fun apply(rates: List<CurrencyInterestRate>): List<CurrencyInterestRate> {
        return rates
    }
}
