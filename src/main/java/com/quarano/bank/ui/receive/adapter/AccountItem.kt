/*
 * Immutable view data for one receive-account page: currency, address, priority and optional tag
 * details.
 */
package com.quarano.bank.ui.receive.adapter

import com.quarano.bank.common.enums.CurrencyType

data class AccountItem(
    val currencyType: CurrencyType,
    val address: String,
    val priority: Int,
    val hasTag: Boolean?,
    val tag: String?,
    val deposit: String?
)
