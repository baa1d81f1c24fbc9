/*
 * User contract: id, email and referralCode always present; nickname, referralLink and bonuses may
 * be null.
 */
package com.quarano.bank.models

import com.quarano.bank.models.serializable.UserBonuses

interface User {
    val id: String
    val email: String
    val nickname: String?
    val referralCode: String
    val referralLink: String?
    val bonuses: UserBonuses?
}
