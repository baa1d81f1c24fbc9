/*
 * Builds the app's network stack: one lazily created OkHttpClient is shared by Retrofit services
 * for the auth, push, bank, payments, exchange and general endpoints, and by an Apollo GraphQL
 * client. Each service is built on first access from the base URL held at that moment, so later
 * updateEndpoint calls do not reach services that already exist. The client's cookie jar copies
 * response cookies into the WebView store and saves the token cookies in memory and in
 * preferences. It clears them when the deletion marker appears, and it attaches the in-memory
 * token to outgoing requests.
 */
package com.quarano.bank.network.api.manager

import android.content.Context
import android.webkit.CookieManager
import com.apollographql.apollo.ApolloClient
import com.google.gson.Gson
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.extentions.subscribeIgnoringResult
import com.quarano.bank.network.errors.RxCallAdapterFactory
import com.quarano.bank.network.errors.managers.ApiErrorHandlerManager
import com.quarano.bank.network.errors.managers.impl.ApiErrorHandlerManagerImpl
import com.quarano.bank.network.graphql.GraphQLApi
import com.quarano.bank.network.graphql.GraphQLApiImpl
import com.quarano.bank.network.interceptors.AuthInterceptor
import com.quarano.bank.network.interceptors.CommonErrorInterceptor
import com.quarano.bank.network.interceptors.HeaderInterceptor
import com.quarano.bank.network.interceptors.UserAgentInterceptor
import io.reactivex.processors.PublishProcessor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Matched case-insensitively anywhere in a cookie's string form, whatever the cookie's name. This
 * check comes before the name checks, so a token cookie that carries this text clears the token
 * instead of storing it.
 */
private const val TOKEN_DELETED_MARKER = "production_access_token=deleted"

class ApiManagerImpl(
    private val context: Context,
    private var baseBankApiUrl: String,
    private var baseAuthApiUrl: String,
    private val gson: Gson,
    private var origin: String,
    private var originAuth: String,
    private var originGraphQL: String,
    private val eventNotifier: EventNotifier,
    private var jwtTokenName: String,
    private var refreshTokenName: String
): ApiManager {

    /**
     * Holds the whole Set-Cookie string, not just the value, because loadForRequest parses it back
     * with Cookie.parse. A value given through updateToken needs the same form to be sent.
     */
    private var jwtToken: String? = null

    /**
     * Shared by every service and the GraphQL client, so all of them use the same cookie jar,
     * timeouts and interceptors.
     */
    private val client: OkHttpClient by lazy {
        createOkHttpClient()
    }

    override val apiErrorHandlerManager: ApiErrorHandlerManager by lazy {
        ApiErrorHandlerManagerImpl(gson)
    }

    /**
     * A PublishProcessor delivers only to subscribers present at emission, so errors raised before
     * anyone subscribes are lost.
     */
    private val commonErrorProcessor: PublishProcessor<Throwable> = PublishProcessor.create()

    /**
     * Captures origin when the client is built, so a later origin change does not reach this
     * interceptor.
     */
    private val headerInterceptor by lazy(LazyThreadSafetyMode.NONE) { HeaderInterceptor(origin) }
    private val authInterceptor by lazy { AuthInterceptor(eventNotifier)  }
    private val userAgentInterceptor by lazy { UserAgentInterceptor() }
    /**
     * Resolved on the first saved cookie, so AppManager's preferences manager must be ready before
     * any response arrives.
     */
    private val userPreferences by lazy { AppManager.preferencesManager.userPreferences }

    override val authApi: AuthApi by lazy {
        createAuthApi()
    }

    override val pushApi: PushApi by lazy {
        createPushesApi()
    }

    override val bankApi: BankApi by lazy {
        createBankApi()
    }

    override val paymentsApi: PaymentsApi by lazy {
        createPaymentsApi()
    }

    override val exchangeApi: ExchangeApi by lazy {
        createExchangeApi()
    }

    override val generalApi: GeneralApi by lazy {
        createGeneralApi()
    }

    override val graphQlApi: GraphQLApi by lazy {
        GraphQLApiImpl(createGraphQLClient(client))
    }

    override fun subscribeOnCommonApiErrors(): PublishProcessor<Throwable> = commonErrorProcessor

    override fun updateToken(token: String?) {
        jwtToken = token
    }

    override fun updateEndpoint(
        endpointBank: String,
        endpointAuth: String,
        origin: String,
        token: String,
        originAuth: String,
        refreshToken: String
    ) {
        // Only fields are reassigned. The cookie jar reads the token names on each response, so
        // those take effect at once, but services and interceptors already built keep their old
        // values.
        baseBankApiUrl = endpointBank
        baseAuthApiUrl = endpointAuth
        this.jwtTokenName = token
        this.origin = origin
        this.originAuth = originAuth
        this.refreshTokenName = refreshToken
    }

    private fun createAuthApi(): AuthApi = createRetrofit(baseAuthApiUrl).create(AuthApi::class.java)
    private fun createPushesApi(): PushApi  = createRetrofit(baseAuthApiUrl).create(PushApi::class.java)
    private fun createBankApi(): BankApi = createRetrofit(baseBankApiUrl).create(BankApi::class.java)

    // Payments, exchange and general APIs live on hosts derived from the bank API URL
    private fun createPaymentsApi(): PaymentsApi {
        // Replaces every match of "bank" in the URL, so a host starting with "bank." becomes
        // "payments.".
        val url = "bank".toRegex().replace(baseBankApiUrl, "payments")
        return createRetrofit(url).create(PaymentsApi::class.java)
    }
    private fun createExchangeApi(): ExchangeApi {
        val url = "bank".toRegex().replace(baseBankApiUrl, "exchange")
        return createRetrofit(url).create(ExchangeApi::class.java)
    }

    private fun createGeneralApi(): GeneralApi {
        // The dot matches any character, so each "bank" is removed together with the character
        // before it, e.g. "x.bank.y" becomes "x.y".
        val url = ".bank".toRegex().replace(baseBankApiUrl, "")
        return createRetrofit(url).create(GeneralApi::class.java)
    }

    /**
     * originGraphQL is set only in the constructor and is not changed by updateEndpoint.
     */
    private fun createGraphQLClient(client: OkHttpClient): ApolloClient {
        return ApolloClient.builder()
            .serverUrl(originGraphQL)
            .okHttpClient(client)
            .build()
    }

    private fun createRetrofit(url: String): Retrofit {
        // Retrofit rejects a base URL whose path does not end in "/", so the derived URLs must
        // keep the trailing slash.
        return Retrofit.Builder()
            .baseUrl(url)
            .addCallAdapterFactory(RxCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Interceptors run in the order they are added. The default HttpLoggingInterceptor level
        // is NONE, so it logs nothing unless its level is changed.
        return OkHttpClient.Builder()
            .cookieJar(createCookiesHandler())
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(headerInterceptor)
            .addInterceptor(authInterceptor)
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(CommonErrorInterceptor(commonErrorProcessor))
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    }

    // Mirrors response cookies into the WebView cookie store and keeps the auth tokens in preferences
    private fun createCookiesHandler(): CookieJar {
        val cookieManager = CookieManager.getInstance()
        return object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                for (cookie in cookies) {
                    // Each cookie is copied to the WebView store under the full request URL,
                    // whether or not it is a token.
                    cookieManager.setCookie(url.toString(), cookie.toString())
                    when {
                        cookie.toString().contains(TOKEN_DELETED_MARKER, true) -> {
                            jwtToken = null
                            userPreferences.setApiToken("").subscribeIgnoringResult()
                        }
                        cookie.name == jwtTokenName -> {
                            // The token keeps the full cookie string, while the refresh token
                            // below keeps only the value.
                            jwtToken = cookie.toString()
                            userPreferences.setApiToken(cookie.toString()).subscribeIgnoringResult()
                        }
                        cookie.name == refreshTokenName -> {
                            userPreferences.setRefreshToken(cookie.value).subscribeIgnoringResult()
                        }
                    }
                }
            }

            // Only the token cookie is replayed. Cookie.parse returns null when the string is
            // malformed or its domain does not match the request host, and then the request goes
            // out without cookies.
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                val cookies = mutableListOf<Cookie>()
                jwtToken?.let { token ->
                    Cookie.parse(url, token)?.let(cookies::add)
                }
                return cookies
            }
        }
    }
}
