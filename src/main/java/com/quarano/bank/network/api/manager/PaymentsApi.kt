/*
 * Declares the Retrofit payment endpoints for services, payment methods, currencies, partner rates
 * and buy or sell submissions. Every path begins with a slash, so they resolve from the base URL's
 * host root rather than under its path.
 */
package com.quarano.bank.network.api.manager

import com.quarano.bank.models.serializable.SerializablePartner
import com.quarano.bank.models.serializable.SerializablePaymentMethod
import com.quarano.bank.models.serializable.SerializableQuaraNoService
import com.quarano.bank.network.api.requests.SendBuySellRequest
import com.quarano.bank.network.api.responses.CommonResponse
import com.quarano.bank.network.api.responses.LoadPaymentCurrenciesResponse
import com.quarano.bank.network.api.responses.SendBuySellResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PaymentsApi {

    @GET("/v1/payments/services")
    fun loadServices(): Single<List<SerializableQuaraNoService>>

    @GET("/v1/payments/methods")
    fun loadPaymentMethods(): Single<CommonResponse<List<SerializablePaymentMethod>>>

    @GET("/v1/payments/currencies")
    fun loadCurrencies(): Single<LoadPaymentCurrenciesResponse>

    /**
     * The five values fill path segments in this order, and Retrofit percent-encodes each one.
     * directly is an Int written as its decimal text.
     */
    @GET("/v1/payments/partners-rate/{directly}/{action}/{curFrom}/{curTo}/{amount}")
    fun loadPartnersForPayment(
        @Path("directly") directly: Int,
        @Path("action") action: String,
        @Path("curFrom") curFrom: String,
        @Path("curTo") curTo: String,
        @Path("amount") amount: String
    ): Single<List<SerializablePartner>>

    /**
     * Sell and buy take the same request body and return the same response type; only the path
     * differs.
     */
    @POST("/v1/payments/sell")
    fun sendSellRequest(@Body request: SendBuySellRequest): Single<SendBuySellResponse>

    @POST("/v1/payments/buy")
    fun sendBuyRequest(@Body request: SendBuySellRequest): Single<SendBuySellResponse>
}
