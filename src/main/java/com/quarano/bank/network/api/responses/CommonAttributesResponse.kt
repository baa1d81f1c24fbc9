/*
 * Open generic envelope whose "data" holds an attributes list of type Attrs.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

open class CommonAttributesResponse<Attrs> {
    @SerializedName("data")
    var data: CommonAttributesData<Attrs>? = null
        private set
}
