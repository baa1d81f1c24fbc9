/*
 * Declares the single operation that submits a buy request and delivers the server's response
 * once, as an RxJava Single.
 */
package com.quarano.bank.ui.buy_and_sell.buy.confirm.use_cases

import com.quarano.bank.network.api.responses.SendBuySellResponse

import io.reactivex.Single

interface BuyCryptoSendUseCase {

    fun sendBuyRequest(
        currencyFrom: String,
        currencyTo: String,
        amount: Double,
        partner: String,
        system: String,
        service: String
    ): Single<SendBuySellResponse>
}
