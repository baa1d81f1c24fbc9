/*
 * Copies an Account model field by field into an AccountEntity for storage. The two overloads
 * build the same entity and differ only in where priority comes from, so a caller can store a new
 * ordering without editing the model.
 */
package com.quarano.bank.database.mappers

import com.quarano.bank.database.entities.AccountEntity
import com.quarano.bank.models.Account

internal class AccountMapper {

    /**
     * Uses the given priority instead of account.priority; for example, passing 3 stores 3
     * whatever the model holds.
     */
    fun mapToEntity(account: Account, priority: Int) = AccountEntity(
        id = account.id,
        balance = account.balance,
        balanceUsd = account.balanceUsd,
        address = account.address,
        tag = account.tag,
        bankType = account.bankType,
        fee = account.fee,
        currency = account.currency,
        isActive = account.isActive,
        feeCurrency = account.feeCurrency,
        currencyType = account.currencyType,
        feeCurrencyType = account.feeCurrencyType,
        interest = account.interest,
        currentInterest = account.currentInterest,
        service = account.service,
        priority = priority,
        userCurrency = account.userCurrency
    )

    /**
     * Keeps the model's own priority, so saving an unchanged account preserves its stored
     * position.
     */
    fun mapToEntity(account: Account) = AccountEntity(
        id = account.id,
        balance = account.balance,
        balanceUsd = account.balanceUsd,
        address = account.address,
        tag = account.tag,
        bankType = account.bankType,
        fee = account.fee,
        currency = account.currency,
        isActive = account.isActive,
        feeCurrency = account.feeCurrency,
        currencyType = account.currencyType,
        feeCurrencyType = account.feeCurrencyType,
        interest = account.interest,
        currentInterest = account.currentInterest,
        service = account.service,
        priority = account.priority,
        userCurrency = account.userCurrency
    )
}
