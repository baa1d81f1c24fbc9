/*
 * Forwards payment calls to the payments API. Lookups for methods, currencies, partners and
 * services pass through unchanged. Buy and sell orders build a SendBuySellRequest with the amount
 * formatted for sending. Only the payment-method call unwraps its response.
 */
package com.quarano.bank.repository.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.models.PaymentMethod
import com.quarano.bank.network.api.manager.PaymentsApi
import com.quarano.bank.network.api.requests.SendBuySellRequest
import com.quarano.bank.repository.PaymentsRepository
import com.quarano.bank.utils.NumberUtils

import io.reactivex.Single

class PaymentsRepositoryImpl : PaymentsRepository {

    /**
     * This is resolved lazily on first use from AppManager's apiManager.
     */
    private val paymentsApi: PaymentsApi by lazy { AppManager.apiManager.paymentsApi }
    private val numberUtils = NumberUtils()

    /**
     * This unwraps the data field but, unlike the exchange list calls, applies no empty-list
     * fallback.
     */
    override fun loadPaymentMethods(): Single<List<PaymentMethod>> = paymentsApi.loadPaymentMethods().map { it.data }

    override fun loadCurrencies() = paymentsApi.loadCurrencies()

    /**
     * All filters go to the API unchanged, and the amount arrives as a String, so no formatting is
     * applied here.
     */
    override fun loadPartnersForPayment(
        directly: Int,
        action: String,
        curFrom: String,
        curTo: String,
        amount: String
    ) = paymentsApi.loadPartnersForPayment(directly, action, curFrom, curTo, amount)

    override fun loadServices() = paymentsApi.loadServices()

    /**
     * The Double amount is converted with formatForSend, and the other arguments keep their order
     * in SendBuySellRequest.
     */
    override fun sendBuyRequest(
        currencyFrom: String,
        currencyTo: String,
        amount: Double,
        partner: String,
        system: String,
        service: String
    ) = paymentsApi.sendBuyRequest(
        SendBuySellRequest(
            currencyFrom,
            currencyTo,
            numberUtils.formatForSend(amount),
            partner,
            system,
            service
        )
    )

    /**
     * This builds the same request as sendBuyRequest, and only the API call it goes to differs.
     */
    override fun sendSellRequest(
        currencyFrom: String,
        currencyTo: String,
        amount: Double,
        partner: String,
        system: String,
        service: String
    ) = paymentsApi.sendSellRequest(
        SendBuySellRequest(
            currencyFrom,
            currencyTo,
            numberUtils.formatForSend(amount),
            partner,
            system,
            service
        )
    )
}
