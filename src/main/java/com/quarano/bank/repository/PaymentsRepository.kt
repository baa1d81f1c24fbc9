/*
 * Declares the buy and sell contract: listing services, payment methods and currencies, finding
 * partners for a given direction and amount, then sending a buy or sell request that returns one
 * response.
 */
package com.quarano.bank.repository

import com.quarano.bank.models.PaymentMethod
import com.quarano.bank.models.serializable.SerializablePartner
import com.quarano.bank.models.serializable.SerializableQuaraNoService
import com.quarano.bank.network.api.responses.LoadPaymentCurrenciesResponse
import com.quarano.bank.network.api.responses.SendBuySellResponse

import io.reactivex.Single

interface PaymentsRepository {

    fun loadServices(): Single<List<SerializableQuaraNoService>>

    fun loadPaymentMethods(): Single<List<PaymentMethod>>

    fun loadCurrencies(): Single<LoadPaymentCurrenciesResponse>

    /**
     * Here amount travels as a String and directly as an Int, unlike the Double amounts in the buy
     * and sell requests.
     */
    fun loadPartnersForPayment(directly: Int, action: String, curFrom: String, curTo: String, amount: String): Single<List<SerializablePartner>>

    fun sendBuyRequest(currencyFrom: String, currencyTo: String, amount: Double, partner: String, system: String, service: String): Single<SendBuySellResponse>

    fun sendSellRequest(currencyFrom: String, currencyTo: String, amount: Double, partner: String, system: String, service: String): Single<SendBuySellResponse>

}
