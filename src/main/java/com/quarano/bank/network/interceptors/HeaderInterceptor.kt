/*
 * Sets JSON content headers, Origin and Accept-Language on every outgoing request, replacing any
 * header of the same name.
 */
package com.quarano.bank.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Both fields are mutable and read on each request, so a change applies to every later call.
 */
class HeaderInterceptor(var origin: String, var language: String = "en") :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequestBuilder = request.newBuilder()
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .header("Origin", origin)
            .header("Accept-Language", language)

        newRequestBuilder.method(request.method, request.body)

        return chain.proceed(newRequestBuilder.build())
    }
}
