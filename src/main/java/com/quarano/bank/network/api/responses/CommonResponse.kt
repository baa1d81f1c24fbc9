/*
 * Open generic envelope parsing "data" into type Data and "meta" into ResponseMeta; either stays
 * null when missing.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

open class CommonResponse<Data> {
    @SerializedName("data")
    var data: Data? = null
        private set

    @SerializedName("meta")
    var meta: ResponseMeta? = null
        private set
}
