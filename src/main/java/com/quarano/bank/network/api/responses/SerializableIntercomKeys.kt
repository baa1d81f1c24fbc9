/*
 * Intercom keys from a user-load reply: the Android hash under "hash_android" and the app id under
 * "app_id"; either may be null.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SerializableIntercomKeys {

    @SerializedName("hash_android")
    @Expose
    var hash: String? = null
        private set

    @SerializedName("app_id")
    @Expose
    var appId: String? = null
        private set
}
