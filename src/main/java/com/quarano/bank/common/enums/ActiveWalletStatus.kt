/*
 * Pairs a wallet's active flag with the string activate or deactivate; getValue(true) gives ACTIVE
 * and getValue(false) gives INACTIVE.
 */
package com.quarano.bank.common.enums

enum class ActiveWalletStatus(
    val value: String,
    val isActive: Boolean
) {
    ACTIVE("activate", true),
    INACTIVE("deactivate", false),
    ;

    companion object {
        fun getValue(isActive: Boolean): ActiveWalletStatus {
            return if(isActive) ACTIVE else INACTIVE
        }
    }
}
