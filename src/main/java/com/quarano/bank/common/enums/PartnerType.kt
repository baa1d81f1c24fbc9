/*
 * Lists partner services by lowercase id with an optional icon drawable. Only UNKNOWN lacks an
 * icon, and getValue returns it for any id that is not listed.
 */
package com.quarano.bank.common.enums

import com.quarano.bank.R

enum class PartnerType(
    val id: String,
    val iconRes: Int?,
) {
    MOON_PAY("moonpay", R.drawable.ic_moonpay),
    ANY_CASH("anycash", R.drawable.ic_anycash),
    INDACOIN("indacoin", R.drawable.ic_indacoin),
    MERCURIO("mercuryo", R.drawable.ic_mercuryo),
    ITEZ("itez", R.drawable.ic_itez),
    SEPA("sepa", R.drawable.ic_sepa),
    MONOBANK("monobank", R.drawable.ic_monobank),
    PAYEER("payeer", R.drawable.ic_payeer),
    WYRE("wyre", R.drawable.ic_wyre),
    CONIDIRECT("coindirect", R.drawable.ic_coindirect),
    ENFINS("enfins", R.drawable.ic_enfins),

    UNKNOWN("", null),
    ;

    companion object {
        /**
         * Case-sensitive: getValue("moonpay") gives MOON_PAY, but "MoonPay" gives UNKNOWN, whose
         * null iconRes callers must handle.
         */
        fun getValue(value: String): PartnerType {
            for (type in values()) {
                if (type.id == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
