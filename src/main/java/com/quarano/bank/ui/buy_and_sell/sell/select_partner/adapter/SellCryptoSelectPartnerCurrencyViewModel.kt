/*
 * Serializable pair of a currency title and an Int drawable reference, so it can be stored in a
 * Bundle or an Intent extra.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import java.io.Serializable

data class SellCryptoSelectPartnerCurrencyViewModel(
    val title: String,
    val drawable: Int
) : Serializable
