/*
 * Maps transaction type strings to enum constants that carry the display data for each type: a
 * color resource id plus name and title string resources. Callers turn a received string into a
 * constant with getValue and then read the resources from it. Lookup is by exact match on value,
 * and anything unmatched maps to UNKNOWN, so callers always get a non-null constant.
 */
package com.quarano.bank.common.enums

import com.quarano.bank.R
import com.quarano.bank.R.color.colorGreenSuccess
import com.quarano.bank.R.color.colorGreyLight
import com.quarano.bank.R.color.colorMessageError

/**
 * Each constant pairs the matched string with its display resources; value strings must stay
 * distinct, because getValue returns the first constant in declaration order whose value matches.
 */
enum class TransactionType(
    val value: String,

    val color: Int,

    val nameRes: Int,
    val titleRes: Int
) {
    DEPOSIT(
        value = "deposit",
        color = colorGreenSuccess,
        nameRes = R.string.deposit,
        titleRes = R.string.deposit
    ),

    WITHDRAWAL(
        value = "withdrawal",
        color = colorMessageError,
        nameRes = R.string.withdrawal,
        titleRes = R.string.withdrawal
    ),

    INTEREST(
        value = "interest",
        color = colorGreenSuccess,
        nameRes = R.string.interest,
        titleRes = R.string.interest_earned
    ),

    EXCLUSIVE(
        value = "exclusive",
        color = colorGreenSuccess,
        nameRes = R.string.exclusive,
        titleRes = R.string.exclusive_bonus
    ),

    PAYMENTS(
        value = "payments",
        color = colorGreenSuccess,
        nameRes = R.string.payments,
        titleRes = R.string.payments
    ),

    INVOICE(
        value = "invoice",
        color = colorGreenSuccess,
        nameRes = R.string.invoice,
        titleRes = R.string.invoice
    ),

    DEFERRED(
        value = "deferred",
        color = colorMessageError,
        nameRes = R.string.deferred,
        titleRes = R.string.deferred
    ),

    VOLUME(
        value = "volume",
        color = colorGreenSuccess,
        nameRes = R.string.volume,
        titleRes = R.string.volume
    ),

    BONUS(
        value = "bonus",
        color = colorGreenSuccess,
        nameRes = R.string.bonus,
        titleRes = R.string.bonus
    ),
    CORRECTION(
        value = "correction",
        color = colorGreenSuccess,
        nameRes = R.string.correction,
        titleRes = R.string.correction
    ),
    TOKEN_SELL(
        value = "tokensell",
        color = colorGreenSuccess,
        nameRes = R.string.tokensell,
        titleRes = R.string.tokensell
    ),
    TRANSFER(
        value = "transfer",
        color = colorGreenSuccess,
        nameRes = R.string.transfer,
        titleRes = R.string.transfer
    ),
    REFERRAL(
        value = "referral",
        color = colorGreenSuccess,
        nameRes = R.string.referral,
        titleRes = R.string.referral
    ),
    WEEKEND(
        value = "weekend",
        color = colorGreenSuccess,
        nameRes = R.string.weekend,
        titleRes = R.string.weekend_bonus
    ),
    CASH_BACK(
        value = "cashback",
        color = colorGreenSuccess,
        nameRes = R.string.cashback,
        titleRes = R.string.cashback
    ),
    QUICK_EXCHANGE(
        value = "quick-exchange",
        color = colorGreenSuccess,
        nameRes = R.string.quick_exchange_history,
        titleRes = R.string.quick_exchange_history
    ),
    UNKNOWN(
        value = "",
        color = colorGreyLight,
        nameRes = R.string.unknown,
        titleRes = R.string.unknown
    );

    companion object {
        /**
         * Scans the constants in order with a case-sensitive comparison, so "quick-exchange"
         * yields QUICK_EXCHANGE while "Quick-Exchange" or "quick_exchange" falls through to
         * UNKNOWN.
         */
        fun getValue(value: String): TransactionType {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }

            return UNKNOWN
        }
    }
}
