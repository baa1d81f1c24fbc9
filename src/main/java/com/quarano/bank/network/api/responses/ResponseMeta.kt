package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class ResponseMeta {

    @SerializedName("copyright")
    val copyright = ""

    /**
     * apiVersion stays 0 when its key is absent.
     */
    @SerializedName("api_version")
    var apiVersion: Int = 0
        private set
}
