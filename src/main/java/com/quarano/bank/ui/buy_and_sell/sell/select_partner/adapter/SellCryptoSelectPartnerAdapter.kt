/*
 * Integer view-type codes for the partner list: header rows and partner rows.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

const val SELL_CRYPTO_SELECT_PARTNER_HEADER = 0
const val SELL_CRYPTO_SELECT_PARTNER = 1
