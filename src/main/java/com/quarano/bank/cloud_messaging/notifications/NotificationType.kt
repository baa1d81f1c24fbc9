/*
 * Maps the id strings carried by notifications to enum constants, falling back to UNKNOWN when
 * nothing matches.
 */
package com.quarano.bank.cloud_messaging.notifications

enum class NotificationType(val id: String) {
    INTEREST("interest"),
    LOAN_CREATE("loanCreate"),
    LOAN_CLOSE("loanClose"),
    LOAN_LIQUIDATION("loanLiquidation"),
    LOAN_PAYMENT("loanPayment"),
    LOAN_PENALTY("loanPenalty"),
    TRANSACTION_IN("transactionIn"),
    TRANSACTION_OUT("transactionOut"),
    TRANSACTION_INTERNAL("transactionInternal"),
    TRANSACTION_PXP_INTERNAL("transactionPxpInternal"),
    TOKEN_SALE("tokensale"),
    UNKNOWN("unknown");

    companion object {

        /**
         * Scans the constants in declaration order and compares ids exactly and case-sensitively,
         * so null, "LoanClose" or "tokenSale" all give UNKNOWN.
         */
        fun of(id: String?): NotificationType {
            if (id == null) return UNKNOWN
            values().forEach {
                if (it.id == id) return it
            }
            return UNKNOWN
        }
    }
}
