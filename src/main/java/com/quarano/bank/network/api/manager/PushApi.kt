/*
 * Declares two Retrofit endpoints that register and unregister a device push token with the
 * server. Each posts a JSON body and reports only success or failure.
 */
package com.quarano.bank.network.api.manager

import com.quarano.bank.network.api.requests.pushes.AddDeviceTokenRequest
import com.quarano.bank.network.api.requests.pushes.RemoveDeviceTokenRequest

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface PushApi {

    @POST("v3/auth/push-notification/add-device-token")
    fun addDeviceToken(@Body request: AddDeviceTokenRequest): Completable

    @POST("v3/auth/push-notification/remove-device-token")
    fun removeDeviceToken(@Body request: RemoveDeviceTokenRequest): Completable
}
