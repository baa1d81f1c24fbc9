/*
 * Holds one balance account's display data for a row of the accounts list. Most fields are fixed
 * at creation, but `balanceShown` and `isExpanded` are `var` so the adapter can flip them in
 * place. Data-class equality compares every constructor property, these two included.
 */
package com.quarano.bank.ui.balance.inner.accounts.adapter

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType

data class BalanceAccountViewModel(
    val id: String,
    val currencyType: CurrencyType,
    val `yield`: String,
    val minDeposit: String,
    val value: Double,
    val approximateValue: Double,
    val short: String,
    val bankType: BankType,
    val address: String,
    val priority: Int,
    val isActive: Boolean,
    val feeCurrency: CurrencyType,
    val trend: Int,
    val trendValue: String?,
    val trendPercentage: String?,
    val rate: String?,
    var balanceShown: Boolean,
    var isExpanded: Boolean,
    val currentInterest: String,
    val currencyFiatType: String,
    val userCurrencyRate: String
)
