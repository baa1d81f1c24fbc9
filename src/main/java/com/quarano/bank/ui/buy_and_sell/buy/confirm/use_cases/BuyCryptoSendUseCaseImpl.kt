/*
 * Carries out the buy request by passing all six arguments, unchanged and in the same order, to
 * the payments repository and returning its Single.
 */
package com.quarano.bank.ui.buy_and_sell.buy.confirm.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.network.api.responses.SendBuySellResponse

import io.reactivex.Single

class BuyCryptoSendUseCaseImpl : BuyCryptoSendUseCase {

    /**
     * Read once from the app-wide manager when this instance is created.
     */
    private val paymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun sendBuyRequest(
        currencyFrom: String,
        currencyTo: String,
        amount: Double,
        partner: String,
        system: String,
        service: String
    ): Single<SendBuySellResponse> =
        paymentsRepository.sendBuyRequest(currencyFrom, currencyTo, amount, partner, system, service)
}
