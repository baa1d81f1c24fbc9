package com.quarano.bank.network.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.TwoFactorAuthorizationMethod
import java.io.Serializable

class LoginMethod : Serializable {

    @SerializedName("type")
    @Expose
    var type: String? = null
        private set

    /**
     * This property is computed on each read and has no backing field, so Gson never sets or
     * writes it; it maps the raw type string through getValue.
     */
    val authMethod: TwoFactorAuthorizationMethod
        get() = TwoFactorAuthorizationMethod.getValue(type)

    /**
     * The JSON key "challenge" lands in data, not in a field named challenge.
     */
    @SerializedName("challenge")
    @Expose
    var data: LoginMethodData? = null
        private set
}
