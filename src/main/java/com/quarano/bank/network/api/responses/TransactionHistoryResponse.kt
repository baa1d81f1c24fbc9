/*
 * Transaction history reply whose list comes from the JSON "attributes" key.
 */
package com.quarano.bank.network.api.responses

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.serializable.SerializableTransaction

class TransactionHistoryResponse {

    /**
     * The no-argument constructor runs this initializer, so the list stays empty when the key is
     * absent.
     */
    @SerializedName("attributes")
    val transactions: List<SerializableTransaction> = emptyList()
}
