@file:JvmName("BuyCryptoSelectPartnersAdapterKt")

package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

/**
 * getItemViewType returns these values, and onCreateViewHolder compares them as literals.
 */
const val BUY_CRYPTO_SELECT_PARTNER_HEADER: Int = 0

const val BUY_CRYPTO_SELECT_PARTNER: Int = 1
