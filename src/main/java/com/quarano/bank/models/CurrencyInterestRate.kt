/*
 * Per-currency rate contract: rates and minArrival are nullable strings, and precision is a plain
 * Int.
 */
package com.quarano.bank.models

import com.quarano.bank.common.enums.CurrencyType

interface CurrencyInterestRate {
    val id: String
    val currency: CurrencyType
    val name: String

    val interestChecking: String?
    val interestSavings: String?
    val precision: Int
    val minArrival: String?
}
