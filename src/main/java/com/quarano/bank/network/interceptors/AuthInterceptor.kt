/*
 * Sends each request on and reacts to a 401 by path. A path with both token and refresh segments
 * raises an UNAUTHORIZED event and proceeds once more. Any other 401, except on a path with both
 * auth and login, blocks on a token refresh and resends. Every other response passes back
 * unchanged.
 */
package com.quarano.bank.network.interceptors

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class AuthInterceptor(private val eventNotifier: EventNotifier) : Interceptor {

    companion object {
        private const val _TOKEN = "token"
        private const val _REFRESH = "refresh"

        private const val _AUTH = "auth"
        private const val _LOGIN = "login"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        // Matching compares whole path segments, so /api/token/refresh sets both flags while
        // /api/refresh-token sets neither.
        val isTokenRequest: Boolean = chain.request().url.pathSegments.contains(_TOKEN)
        val isRefreshRequest: Boolean = chain.request().url.pathSegments.contains(_REFRESH)

        when {
            response.code == 401 && (isTokenRequest && isRefreshRequest) -> {
                eventNotifier.notify(NotifiedEvent(NotifierEventType.UNAUTHORIZED))
                // The first response is closed before proceeding again, so its body and connection
                // are released before the chain runs a second time.
                response.close()
                return chain.proceed(request)
            }
            response.code == 401 && chain.request().url.pathSegments.isValidRequest() -> {
                // Первый чек на валидность - успешный.
                try {
                    // This blocks the OkHttp thread until the refresh completes, and any failure
                    // reaches the caller as an IOException.
                    AppManager.repositoryManager.authRepository.refreshToken()
                        .blockingAwait()
                } catch (e: RuntimeException) {
                    // OkHttp passes on only IOExceptions; any other throwable kills its dispatcher
                    // thread on an async call (GraphQL).
                    throw IOException(e)
                }

                val requestBuilder = request.newBuilder()
                requestBuilder.method(request.method, request.body)
                requestBuilder.headers(request.headers)

                // Повтор запроса и попытка авторизации.
                response.close()
                return chain.proceed(requestBuilder.build())
            }
            else -> return response
        }
    }

    private fun List<String>.isValidRequest(): Boolean {
        // Returns false only when auth and login both appear, as in /auth/login, so a rejected
        // login never triggers a refresh.
        return !(this.contains(_AUTH) && this.contains(_LOGIN))
    }
}
