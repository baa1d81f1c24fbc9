/*
 * Declares the Retrofit endpoints for bank accounts, interest rates, transfers, transaction
 * history and account activation. Most paths are relative, but loadInterestRates starts with a
 * slash and so resolves from the base URL's host root, dropping any base path. Transfers and
 * history pass their inputs as query parameters, while activation changes send JSON bodies.
 */
package com.quarano.bank.network.api.manager

import com.quarano.bank.models.serializable.SerializableCurrencyInterestRate
import com.quarano.bank.network.api.requests.ChangeAccountRequest
import com.quarano.bank.network.api.requests.ChangeActiveAccountStatusRequest
import com.quarano.bank.network.api.responses.AccountsResponse
import com.quarano.bank.network.api.responses.CommonAttributesResponse
import com.quarano.bank.network.api.responses.CommonResponse
import com.quarano.bank.network.api.responses.SendTransactionResponse
import com.quarano.bank.network.api.responses.TransactionsResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BankApi {

    @GET("v2/bank/accounts")
    fun loadAccounts(): Single<CommonResponse<AccountsResponse>>

    @GET("/v2/bank/currencies")
    fun loadInterestRates(): Single<CommonAttributesResponse<SerializableCurrencyInterestRate>>

    /**
     * The amount is marked encoded, so Retrofit inserts it verbatim without percent-encoding, and
     * the caller must pass URL-safe text.
     */
    @POST("v2/bank/send")
    fun sendTransaction(
        @Query(value = "amount", encoded = true) amount: String,
        @Query("criteria") criteria: String,
        @Query("to") accountTo: String,
        @Query("from") accountFrom: String
    ): Single<SendTransactionResponse>

    /**
     * Same request as the four-parameter overload, with an added tag query parameter.
     */
    @POST("v2/bank/send")
    fun sendTransaction(
        @Query(value = "amount", encoded = true) amount: String,
        @Query("criteria") criteria: String,
        @Query("to") accountTo: String,
        @Query("from") accountFrom: String,
        @Query("tag") destinationTag: String
    ): Single<SendTransactionResponse>

    /**
     * Third overload on the same path; it carries only an action_id and none of the transfer
     * details.
     */
    @POST("v2/bank/send")
    fun sendTransaction(@Query("action_id") actionId: String): Single<SendTransactionResponse>

    /**
     * Null currencyId, dateFrom, dateTo or types are left out of the query. Each element of types
     * becomes its own pair, for example ["a","b"] gives opcode[]=a&opcode[]=b with the brackets
     * unencoded. The default null omits the filter.
     */
    @GET("v2/bank/transactions")
    fun loadTransactions(
        @Query("page") page: Int,
        @Query("account_id") accountId: String,
        @Query("currency_id") currencyId: String?,
        @Query("created_at_from") dateFrom: String?,
        @Query("created_at_to") dateTo: String?,
        @Query(value = "opcode[]", encoded = true) types: Array<String>? = null
    ): Single<TransactionsResponse>

    /**
     * Both methods post to the same path, and both request classes serialize to the same keys:
     * action, cryptos and type.
     */
    @POST("v2/bank/change-active-accounts")
    fun changeActiveAccountStatus(@Body request: ChangeActiveAccountStatusRequest): Completable

    @POST("v2/bank/change-active-accounts")
    fun toggleActiveAccount(@Body request: ChangeAccountRequest): Completable
}
