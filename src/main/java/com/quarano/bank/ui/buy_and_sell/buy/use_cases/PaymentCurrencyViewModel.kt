/*
 * A currency identified by id and symbol; as a data class, it is compared by both when used as a
 * map key.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

data class PaymentCurrencyViewModel(
    val id: String,
    val symbol: String
)
