/*
 * Declares one Retrofit endpoint that posts a PreOrderCardRequest as JSON and emits the parsed
 * PreOrderCardResponse. Its path has no version prefix.
 */
package com.quarano.bank.network.api.manager

import com.quarano.bank.network.api.requests.PreOrderCardRequest
import com.quarano.bank.network.api.responses.PreOrderCardResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface GeneralApi {

    @POST("card/add-request")
    fun preOrderCard(@Body request: PreOrderCardRequest): Single<PreOrderCardResponse>
}
