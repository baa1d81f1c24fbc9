/*
 * Maps payment method ids from server data to constants that each carry an icon drawable. Every
 * constant, UNKNOWN included, has a non-null image, so callers can always show an icon; UNKNOWN
 * reuses the Visa/Mastercard drawable.
 */
package com.quarano.bank.common.enums

import com.quarano.bank.R

enum class PaymentMethodType(val id: String, val image: Int) {
    VISA_MASTERCARD("visamc", R.drawable.ic_payment_method_visamc),
    VISA_MASTERCARD_P2P("visamc_p2p", R.drawable.ic_payment_method_visamc_p2p),
    APPLE_PAY("applepay", R.drawable.ic_payment_method_apple_pay),
    PERFECT_MONEY("perfect", R.drawable.ic_payment_method_perfect_money),
    PRIVAT24("privat24", R.drawable.ic_payment_method_privat24),
    PAYEER("payeer", R.drawable.ic_payment_method_payeer),
    MONOBANK("monobank", R.drawable.ic_payment_method_monobank),
    ADVCASH("advcash", R.drawable.ic_payment_method_advcash),
    QIWI("qiwi", R.drawable.ic_payment_method_qiwi),
    SBERBANK("sberbank", R.drawable.ic_payment_method_sberbank),
    MIR("mir", R.drawable.ic_payment_method_mir),
    VTB24("vtb24", R.drawable.ic_payment_method_vtb24),
    ALFA_BANK("alfa_bank", R.drawable.ic_payment_method_alfa_bank),
    TINKOFF_CS("tinkoff_cs", R.drawable.ic_payment_method_tinkoff_cs),
    /**
     * SEPA uses the same ic_sepa drawable as PartnerType.SEPA.
     */
    SEPA("sepa", R.drawable.ic_sepa),
    UNKNOWN("", R.drawable.ic_payment_method_visamc),
    ;

    companion object {
        /**
         * Exact, case-sensitive id match: "visamc_p2p" returns VISA_MASTERCARD_P2P, while "VISAMC"
         * or an unlisted id returns UNKNOWN.
         */
        fun getValue(value: String): PaymentMethodType {
            for (type in values()) {
                if (type.id == value) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
