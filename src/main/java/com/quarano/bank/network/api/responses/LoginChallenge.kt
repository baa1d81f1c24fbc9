/*
 * Login challenge, made of an id and its method. LoginMethod and LoginMethodData are Serializable
 * too, which Java serialization of this whole object graph needs.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoginChallenge : Serializable {

    @SerializedName("id")
    @Expose
    var id: String? = null
        get() = field
        private set

    @SerializedName("method")
    @Expose
    var method: LoginMethod? = null
        private set
}
