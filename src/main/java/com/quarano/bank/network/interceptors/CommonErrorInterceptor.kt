/*
 * Checks every response for HTTP 410 or 429. On a match it publishes the matching exception to the
 * shared error processor and pauses the calling thread for two seconds. It then returns the
 * response unchanged.
 */
package com.quarano.bank.network.interceptors

import com.quarano.bank.network.errors.exceptions.AppDeprecatedException
import com.quarano.bank.network.errors.exceptions.TooManyAttemptsException
import io.reactivex.processors.PublishProcessor
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response

class CommonErrorInterceptor(private val errorProcessor: PublishProcessor<Throwable>) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request());

        handleError(response)

        return response
    }

    private fun handleError(response: Response) = when (response.code) {
        HttpURLConnection.HTTP_GONE -> {
            // offer never waits. If a subscriber has no outstanding demand, the error is not
            // delivered and the call returns false.
            errorProcessor.offer(AppDeprecatedException())
            Thread.sleep(2000)
        }

        429 -> {
            errorProcessor.offer(TooManyAttemptsException())
            Thread.sleep(2000)
        }

        else -> Unit
    }

}
