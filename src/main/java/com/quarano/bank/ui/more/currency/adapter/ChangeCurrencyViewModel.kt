/*
 * Display data for one currency row; the adapter changes isSelected in place.
 */
package com.quarano.bank.ui.more.currency.adapter

import com.quarano.bank.common.enums.FiatCurrencyType

data class ChangeCurrencyViewModel (
    val type: FiatCurrencyType,
    val name: String,
    val symbol: String,
    var isSelected:Boolean
)
