/*
 * Stores BankType by name. valueOf throws on an unknown stored name, and null maps to null.
 */
package com.quarano.bank.database.converters

import androidx.room.TypeConverter
import com.quarano.bank.common.enums.BankType

class BankTypeConverter {

    @TypeConverter
    fun valueToBankType(value: String?) = value?.let { BankType.valueOf(value) }

    @TypeConverter
    fun bankTypeToValue(bank: BankType?) = bank?.name
}
