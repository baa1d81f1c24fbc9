/*
 * Sends a sell order to the payments repository and returns its response as a Single.
 */
package com.quarano.bank.ui.buy_and_sell.sell.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.network.api.responses.SendBuySellResponse

import io.reactivex.Single

class SellCryptoSendUseCaseImpl : SellCryptoSendUseCase {

    /**
     * This is resolved once when the instance is created, so later changes to
     * AppManager.repositoryManager are not seen by this instance.
     */
    private val paymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun sendSellRequest(
        currencyFrom: String,
        currencyTo: String,
        amount: Double,
        partner: String,
        system: String,
        service: String,
    ): Single<SendBuySellResponse> {
        // Passes the arguments through to the sell request unchanged. Nothing is checked here.
        return paymentsRepository.sendSellRequest(
            currencyFrom = currencyFrom,
            currencyTo = currencyTo,
            amount = amount,
            partner = partner,
            system = system,
            service = service,
        )
    }
}
