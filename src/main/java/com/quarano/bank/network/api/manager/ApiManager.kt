package com.quarano.bank.network.api.manager

import com.quarano.bank.network.errors.managers.ApiErrorHandlerManager
import com.quarano.bank.network.graphql.GraphQLApi

import io.reactivex.processors.PublishProcessor

/**
 * Retrofit rejects a base URL that doesn't end in "/", and relative endpoint paths are appended
 * after it.
 */
const val PROD_API_BANK_ENV: String = "https://api.bank.walletco.example/"
const val PROD_API_AUTH_ENV: String = "https://api.auth.walletco.example/"
const val PROD_ORIGINAL: String = "https://walletco.example/"
const val PROD_GRAPH_QL_ENV: String = "https://graphql.walletco.example/"
const val PROD_REFRESH_TOKEN: String = "production_refresh_token"
const val PROD_API_TOKEN: String = "production_access_token"

/**
 * Groups the API clients with the shared error stream and the operations that update the auth
 * token and server endpoints.
 */
interface ApiManager {
    val authApi: AuthApi
    val bankApi: BankApi
    val paymentsApi: PaymentsApi
    val exchangeApi: ExchangeApi
    val graphQlApi: GraphQLApi
    val generalApi: GeneralApi
    val pushApi: PushApi
    val apiErrorHandlerManager: ApiErrorHandlerManager

    /**
     * Возвращает шину общих ошибок API для подписки
     */
    fun subscribeOnCommonApiErrors(): PublishProcessor<Throwable>

    /**
     * Обновляет токен.
     *
     * @param token токен авторизации
     */
    fun updateToken(token: String?)

    /**
     * Обновляет конечную точку
     *
     * @param endpointBank ссылка на сервер для банка
     * @param endpointAuth ссылка на сервер для авторизации
     * @param origin значение для хедера origin
     * @param token токен авторизации
     * @param originAuth значение origin для авторизации
     * @param refreshToken токен для обновления токена авторизации
     */
    fun updateEndpoint(
        endpointBank: String,
        endpointAuth: String,
        origin: String,
        token: String,
        originAuth: String,
        refreshToken: String
    )
}
