/*
 * Declares the use case that loads the rows for the sell partner selection screen.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.use_cases

import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnerViewModel

import io.reactivex.Single

interface LoadSellCryptoPartnersUseCase {

    fun execute(): Single<List<SellCryptoSelectPartnerViewModel>>
}
