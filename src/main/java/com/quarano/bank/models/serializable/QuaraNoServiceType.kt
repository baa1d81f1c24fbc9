/*
 * Service kinds keyed by slug. getValue compares case-insensitively, so "__Wallet__" yields
 * WALLET, and any slug with no match gives UNKNOWN.
 */
package com.quarano.bank.models.serializable

enum class QuaraNoServiceType(val slug: String) {

    BANK(slug = "__bank__"),
    WALLET(slug = "__wallet__"),
    EXCHANGE(slug = "__exchange__"),
    UNKNOWN(slug = "");


    companion object {
        fun getValue(slug: String): QuaraNoServiceType {
            return values().find { it.slug.equals(slug, true) } ?: UNKNOWN
        }
    }
}
