/*
 * Reply to sending a transaction, carrying the action id read from JSON "action_id".
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName

class SendTransactionResponse {

    @SerializedName("action_id")
    var actionId: String? = null
        get() = field
        private set
}
