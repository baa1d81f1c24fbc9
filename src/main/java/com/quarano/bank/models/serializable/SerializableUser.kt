/*
 * Implements User from Gson JSON. These keys are camelCase, unlike the snake_case keys of the
 * other models, so they must match the payload exactly. Nickname, referral link and bonuses may be
 * null.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.models.User

class SerializableUser: User {
    @SerializedName("id")
    override val id: String = ""
    @SerializedName("nickname")
    override val nickname: String? = null
    @SerializedName("email")
    override val email: String = ""
    @SerializedName("referralCode")
    override val referralCode: String = ""
    @SerializedName("referralLink")
    override val referralLink: String? = null
    /**
     * Nested bonus figures; null when the payload has no "bonuses" object.
     */
    @SerializedName("bonuses")
    override val bonuses: UserBonuses? = null
}
