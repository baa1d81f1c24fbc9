/*
 * Converts a nullable user currency to and from Gson JSON. A null value maps to a null column, and
 * a null column maps back to null.
 */
package com.quarano.bank.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.quarano.bank.models.serializable.SerializableAccountUserCurrency

class UserCurrencyConverter {

    @TypeConverter
    fun valueToCurrency(currencyJson: String?): SerializableAccountUserCurrency? {
        return currencyJson?.let {
            Gson().fromJson(currencyJson, SerializableAccountUserCurrency::class.java)
        }
    }

    @TypeConverter
    fun currencyToValue(currency: SerializableAccountUserCurrency?): String? {
        return currency?.let {
            Gson().toJson(it)
        }
    }

}
