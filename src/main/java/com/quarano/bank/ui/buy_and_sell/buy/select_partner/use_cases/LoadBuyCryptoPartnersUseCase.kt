/*
 * Contract for loading, as one Single, the list of rows shown on the buy crypto partner selection
 * screen.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.use_cases

import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnerViewModel

import io.reactivex.Single

interface LoadBuyCryptoPartnersUseCase {

    fun execute(): Single<List<BuyCryptoSelectPartnerViewModel>>
}
