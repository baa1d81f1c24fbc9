/*
 * Holds the user's three bonus figures as floats, each left at zero when its key is absent.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName

class UserBonuses {
    @SerializedName("referralBonus")
    val referralBonus: Float = 0F
    @SerializedName("weekdayBonus")
    val weekdayBonus: Float = 0F
    @SerializedName("weekendBonus")
    val weekendBonus: Float = 0F
}
