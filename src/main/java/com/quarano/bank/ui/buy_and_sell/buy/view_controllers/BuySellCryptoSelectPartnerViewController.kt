/*
 * Contract for a partner list: tracks the currency pair, replaces the partners, and clears them.
 */
package com.quarano.bank.ui.buy_and_sell.buy.view_controllers

import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

interface BuySellCryptoSelectPartnerViewController {
    fun updateSelectedCurrencyGive(currencyGive: String)
    fun updateSelectedCurrencyReceive(currencyReceive: String)
    fun updatePartners(partners: List<SelectPartnerViewModel>)
    fun clearPartners()
}
