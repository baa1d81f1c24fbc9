/*
 * Implements Transaction from Gson JSON. Raw type and status strings are kept private and exposed
 * only as enums resolved on each read. Amount, fee and creation time remain unparsed strings.
 * Currency and fee currency are nested currency objects that may be null.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.TransactionStatus
import com.quarano.bank.common.enums.TransactionType
import com.quarano.bank.models.Transaction

class SerializableTransaction : Transaction {
  @SerializedName("id")
  override val id: String = ""
  @SerializedName("account_id")
  override val accountId: String = ""
  /**
   * Raw "type" string, reachable only through the type getter below.
   */
  @SerializedName("type")
  private val typeId: String = ""
  /**
   * Raw "status" string, reachable only through the status getter below.
   */
  @SerializedName("status")
  private val statusId: String = ""
  /**
   * Kept as a string, so any numeric parsing or formatting happens in callers.
   */
  @SerializedName("amount")
  override val amount: String = ""
  @SerializedName("fee")
  override val fee: String = ""
  @SerializedName("created_at")
  override val createdAt: String = ""
  @SerializedName("address")
  override val address: String? = null
  @SerializedName("hash")
  override val hash: String? = null
  @SerializedName("service_to")
  override val serviceTo: String? = null
  @SerializedName("service_from")
  override val serviceFrom: String? = null
  @SerializedName("is_internal")
  override val isInternal: Boolean = false
  @SerializedName("currency")
  override val currency: SerializableTransactionCurrency? = null
  @SerializedName("fee_currency")
  override val feeCurrency: SerializableTransactionCurrency? = null

  /**
   * Both enum getters recompute on every call and store no result.
   */
  override val type: TransactionType
    get() = TransactionType.getValue(typeId)

  override val status: TransactionStatus
    get() = TransactionStatus.getValue(statusId)
}
