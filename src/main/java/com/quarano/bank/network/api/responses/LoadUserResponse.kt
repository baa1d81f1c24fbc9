/*
 * Gson model of a user-load reply that pairs the user record with the Intercom keys.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.SerializableUser

class LoadUserResponse {

    @SerializedName("user")
    @Expose
    var user: SerializableUser? = null
        private set

    @SerializedName("intercom")
    @Expose
    var intercomKeys: SerializableIntercomKeys? = null
        private set
}
