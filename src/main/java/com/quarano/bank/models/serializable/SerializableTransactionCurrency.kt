/*
 * Maps a transaction currency, keeping the symbol private and exposing it only as a CurrencyType
 * resolved on each read.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.CurrencyType

class SerializableTransactionCurrency {
  @SerializedName("id")
  val id: String = ""
  @SerializedName("symbol")
  private val symbol: String = ""

  val currencyType: CurrencyType
    get() = CurrencyType.getValue(symbol)
}
