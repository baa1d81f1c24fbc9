/*
 * An immutable, Serializable row of the currency-exchange list, so it can be put into an Intent or
 * Bundle.
 */
package com.quarano.bank.ui.exchange

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType

import java.io.Serializable

data class ExchangeCurrencyViewModel(
    val id: String,
    val currencyType: CurrencyType? = null,
    val balance: Double = 0.0,
    val balanceUsd: Double = 0.0,
    val bankType: BankType,
    val isHeader: Boolean = false,
    val isSelected: Boolean = false
) : Serializable
