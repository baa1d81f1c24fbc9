/*
 * Saves a fee currency as Gson JSON. Each call builds a fresh Gson, and the parameters are
 * non-null.
 */
package com.quarano.bank.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.quarano.bank.models.serializable.SerializableAccountFeeCurrency

class FeeCurrencyConverter {

    @TypeConverter
    fun valueToCurrency(currencyJson: String): SerializableAccountFeeCurrency {
        return Gson().fromJson(currencyJson, SerializableAccountFeeCurrency::class.java)
    }

    @TypeConverter
    fun currencyToValue(currency: SerializableAccountFeeCurrency): String {
        return Gson().toJson(currency)
    }

}
