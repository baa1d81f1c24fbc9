/*
 * Payment currency contract in which every field, including the buy and sell limits, is nullable.
 */
package com.quarano.bank.models

import com.quarano.bank.models.serializable.PaymentCurrencyLimits

interface PaymentCurrency {
    val id: String?
    val isCrypto: Boolean?
    val symbol: String?
    val name: String?
    val limits: PaymentCurrencyLimits?
}
