/*
 * Read-only account contract. Balance and fee are non-null strings, and interest and currency
 * details are nullable. currencyType, feeCurrencyType and priority are always non-null.
 */
package com.quarano.bank.models

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.SerializableAccountCurrency
import com.quarano.bank.models.serializable.SerializableAccountFeeCurrency
import com.quarano.bank.models.serializable.SerializableAccountUserCurrency

interface Account {

    val currency: SerializableAccountCurrency?
    val feeCurrency: SerializableAccountFeeCurrency?
    val userCurrency: SerializableAccountUserCurrency?
    val tag: String?

    val id: String
    val address: String?
    val bankType: BankType?
    val balance: String
    val balanceUsd: String?
    val fee: String
    val interest: String?
    val currentInterest: String?
    val currencyType: CurrencyType
    val feeCurrencyType: CurrencyType
    val service: QuaraNoServiceType?
    val isActive: Boolean?
    val priority: Int
}
