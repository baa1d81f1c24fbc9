/*
 * One currency's interest rate, with the arrival and percent values kept as strings.
 */
package com.quarano.bank.ui.auth.welcome.adapter

import com.quarano.bank.common.enums.CurrencyType

data class InterestRate(val currencyType: CurrencyType, val arrival: String, val percent: String)
