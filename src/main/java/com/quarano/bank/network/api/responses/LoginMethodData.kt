/*
 * Serializable payload of a login method's "challenge" object, carrying only an email that stays
 * null when absent.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoginMethodData : Serializable {

    @SerializedName("email")
    @Expose
    var email: String? = null
        get() = field
        private set
}
