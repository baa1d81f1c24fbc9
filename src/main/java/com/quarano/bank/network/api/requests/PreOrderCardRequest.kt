package com.quarano.bank.network.api.requests

import com.google.gson.annotations.SerializedName

/**
 * Built positionally by GeneralRepositoryImpl, so the order of the fields matters.
 */
class PreOrderCardRequest(
    @SerializedName("country")
    val countryCode: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("phone")
    val phone: String
)
