/*
 * Stores QuaraNoServiceType by name. Renaming or removing a constant breaks reading existing rows.
 */
package com.quarano.bank.database.converters

import androidx.room.TypeConverter
import com.quarano.bank.models.serializable.QuaraNoServiceType

class QuaraNoServiceTypeConverter {

    @TypeConverter
    fun valueToService(value: String) = QuaraNoServiceType.valueOf(value)

    @TypeConverter
    fun serviceToValue(serviceType: QuaraNoServiceType) = serviceType.name

}
