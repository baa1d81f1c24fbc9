package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Reply to a buy or sell submission: success, inFrame, redirect URL and error code, all nullable
 * so missing keys read as null rather than false or 0.
 */
class SendBuySellResponse {

    @SerializedName("success")
    var success: Boolean? = null
        private set

    @SerializedName("inFrame")
    var inFrame: Boolean? = null
        private set

    @SerializedName("redirectUrl")
    var redirectUrl: String? = null
        private set

    @SerializedName("errorCode")
    var errorCode: Int? = null
        private set
}
