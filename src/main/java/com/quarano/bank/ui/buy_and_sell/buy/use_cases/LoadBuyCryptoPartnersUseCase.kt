/*
 * Contract for loading the buy partners for a currency pair and an amount as one Single list.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

import io.reactivex.Single

interface LoadBuyCryptoPartnersUseCase {

    fun execute(currencyFromId: String, currencyToId: String, amount: String): Single<List<SelectPartnerViewModel>>
}
