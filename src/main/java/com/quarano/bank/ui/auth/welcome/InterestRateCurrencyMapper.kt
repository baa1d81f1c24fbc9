/*
 * An RxJava Function that reduces each InterestRate to its CurrencyType. Because it is an object,
 * all callers share one stateless instance.
 */
package com.quarano.bank.ui.auth.welcome

import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.ui.auth.welcome.adapter.InterestRate
import io.reactivex.functions.Function

internal object InterestRateCurrencyMapper : Function<InterestRate, CurrencyType> {

    override fun apply(interestRate: InterestRate): CurrencyType {
        return interestRate.currencyType
    }
}
