/*
 * One currency entry in a partner row: its label and a drawable resource id.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

import androidx.annotation.DrawableRes

import java.io.Serializable

data class BuyCryptoSelectPartnerCurrencyViewModel(
    val title: String,
    @DrawableRes val drawable: Int
) : Serializable
