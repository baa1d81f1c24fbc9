/*
 * Transactions reply holding the list under JSON "data"; unlike TransactionHistoryResponse, it
 * stays null when the key is missing.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.SerializableTransaction

class TransactionsResponse {

    @SerializedName("data")
    var data: List<SerializableTransaction>? = null
        private set
}
