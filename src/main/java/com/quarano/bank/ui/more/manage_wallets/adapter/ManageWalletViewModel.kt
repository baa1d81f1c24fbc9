package com.quarano.bank.ui.more.manage_wallets.adapter

import com.quarano.bank.common.enums.CurrencyType

/**
 * One wallet row; its mutable isActive lets the adapter toggle it in place.
 */
data class ManageWalletViewModel(
    val currencyType: CurrencyType,
    var isActive: Boolean,
    val priority: Int
)
