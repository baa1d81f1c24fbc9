/*
 * Stores an account currency as Gson JSON text. A null column or a null value is not accepted
 * here.
 */
package com.quarano.bank.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.quarano.bank.models.serializable.SerializableAccountCurrency

class CurrencyConverter {

    @TypeConverter
    fun valueToCurrency(currencyJson: String): SerializableAccountCurrency {
        return Gson().fromJson(currencyJson, SerializableAccountCurrency::class.java)
    }

    @TypeConverter
    fun currencyToValue(currency: SerializableAccountCurrency): String {
        return Gson().toJson(currency)
    }

}
