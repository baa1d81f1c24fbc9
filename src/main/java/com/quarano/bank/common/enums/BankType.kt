/*
 * Bank account types: Gson reads the lowercase JSON names, and of() matches value ignoring case,
 * falling back to CHECKING for null or unmatched ids.
 */
package com.quarano.bank.common.enums

import com.google.gson.annotations.SerializedName

enum class BankType(val priority: Int, val value: String, val code: Int) {
    @SerializedName("checking") CHECKING(1, "Checking", 1),
    @SerializedName("savings") SAVING(2, "Savings", 2),
    ;

    companion object {
        fun of(id: String?): BankType {
            if (id == null) return CHECKING
            for (type in values())  {
                if(type.value.equals(id, true)) return type
            }
            return CHECKING
        }
    }
}
