/*
 * Declares the use case that loads sell partners for a currency pair and amount as selectable
 * rows.
 */
package com.quarano.bank.ui.buy_and_sell.sell.use_cases

import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

import io.reactivex.Single

interface LoadSellCryptoPartnersUseCase {

    fun execute(
        currencyFromId: String,
        currencyToId: String,
        amount: String,
    ): Single<List<SelectPartnerViewModel>>
}
