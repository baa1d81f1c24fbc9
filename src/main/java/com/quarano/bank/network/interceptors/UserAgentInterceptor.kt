package com.quarano.bank.network.interceptors

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets one User-Agent on every request, e.g. "QuaraNoBank-Android/10 (Pixel 4)".
 */
class UserAgentInterceptor : Interceptor {

    // OkHttp rejects header values outside printable ASCII, so a device name is filtered to it.
    private val userAgent = "QuaraNoBank-Android/${Build.VERSION.RELEASE} (${Build.MODEL})"
        .filter { it in ' '..'~' }

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
}
