/*
 * Stores CurrencyType by enum name. A name that no longer exists throws when read.
 */
package com.quarano.bank.database.converters

import androidx.room.TypeConverter
import com.quarano.bank.common.enums.CurrencyType

class CurrencyTypeConverter {

    @TypeConverter
    fun valueToCurrency(currencyType: String) = CurrencyType.valueOf(currencyType)

    @TypeConverter
    fun currencyToValue(currencyType: CurrencyType) = currencyType.name

}
