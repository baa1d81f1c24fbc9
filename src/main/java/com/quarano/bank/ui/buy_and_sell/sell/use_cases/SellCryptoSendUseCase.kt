/*
 * Declares the use case that submits a sell order for a partner, payment system and service and
 * returns the response.
 */
package com.quarano.bank.ui.buy_and_sell.sell.use_cases

import com.quarano.bank.network.api.responses.SendBuySellResponse

import io.reactivex.Single

interface SellCryptoSendUseCase {

    fun sendSellRequest(
        currencyFrom: String,
        currencyTo: String,
        amount: Double,
        partner: String,
        system: String,
        service: String,
    ): Single<SendBuySellResponse>
}
