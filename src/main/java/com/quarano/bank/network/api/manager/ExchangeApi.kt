/*
 * Declares the Retrofit quick-exchange endpoints: list give currencies, list receive currencies
 * for a chosen give currency, get the rate for a pair, then buy with an ExchangeRequest. The
 * receive list and the rate both take a giveCurrencyId. A separate call lists all gateway
 * currencies.
 */
package com.quarano.bank.network.api.manager

import com.quarano.bank.network.api.requests.ExchangeRequest
import com.quarano.bank.network.api.responses.CalculateExchangeRateResponse
import com.quarano.bank.network.api.responses.LoadExchangeCurrenciesResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ExchangeApi {

    @GET("v1/trading/quick-exchange/give")
    fun loadGiveCurrencies(): Single<LoadExchangeCurrenciesResponse>

    @GET("v1/trading/quick-exchange/rate")
    fun calculateRate(
        @Query("giveCurrencyId") giveCurrencyId: String,
        @Query("receiveCurrencyId") receiveCurrencyId: String,
    ): Single<CalculateExchangeRateResponse>

    /**
     * The leading slash makes this path resolve from the base URL's host root, unlike the relative
     * paths beside it.
     */
    @GET("/v1/trading/quick-exchange/receive")
    fun loadReceiveCurrencies(@Query("giveCurrencyId") giveCurrencyId: String): Single<LoadExchangeCurrenciesResponse>

    @POST("v1/trading/quick-exchange/buy")
    fun exchange(@Body request: ExchangeRequest): Completable

    @GET("v1/gateway/currencies/all")
    fun loadExchangeCurrencies(): Single<LoadExchangeCurrenciesResponse>
}
