/*
 * Maps two-factor authorization method ids to constants by exact match, with UNKNOWN as the
 * fallback.
 */
package com.quarano.bank.common.enums

enum class TwoFactorAuthorizationMethod(val id: String) {
    EMAIL("email"),
    AUTHENTICATOR("totp"),
    BACKUP("codes"),
    UNKNOWN("");

    companion object {
        /**
         * A null id equals no constant's non-null id and so yields UNKNOWN.
         */
        fun getValue(id: String?): TwoFactorAuthorizationMethod {
            values().forEach {
                if (it.id == id) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
