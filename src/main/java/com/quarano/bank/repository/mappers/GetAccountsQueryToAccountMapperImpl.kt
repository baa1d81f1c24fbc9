/*
 * Converts the bank, wallet and exchange variants of a GetAccountsQuery account result into the
 * app's Account model. Each overload fills a new SerializableAccount field by field. It builds the
 * nested currency, fee-currency and, for bank and wallet, user-currency objects with apply and
 * attaches them with also. It then tags the result with the QuaraNoServiceType matching its
 * variant. The bank mapping fills the most fields and the exchange mapping the fewest.
 */
package com.quarano.bank.repository.mappers

import com.quarano.bank.GetAccountsQuery
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.extentions.orZero
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.SerializableAccount
import com.quarano.bank.models.serializable.SerializableAccountCurrency
import com.quarano.bank.models.serializable.SerializableAccountFeeCurrency
import com.quarano.bank.models.serializable.SerializableAccountUserCurrency

internal class GetAccountsQueryToAccountMapperImpl: GetAccountsQueryToAccountMapper {

    /**
     * Bank variant: the only mapping that sets bankType, isActive, both interest values, the
     * deposit text and the currency trend differences.
     */
    override fun mapTo(account: GetAccountsQuery.AsBankAccount): Account {
        val ppAccount = SerializableAccount()
        ppAccount.id = account.id
        // The account type's raw string value is resolved through BankType.of instead of being
        // copied as the query's own type.
        ppAccount.bankType = BankType.of(account.type.rawValue)
        ppAccount.balance = account.value
        ppAccount.balanceUsd = account.valueUsd
        ppAccount.address = account.address
        ppAccount.tag = account.tag
        SerializableAccountCurrency().apply {
            id = account.currency.id
            short = account.currency.symbol
            name = account.currency.name
            // A missing flag or minimum-arrival text becomes false or an empty string, so these
            // two currency fields never get null from this mapping.
            hasTag = account.currency.hasTag ?: false
            deposit = account.currency.minArrival ?: ""
            rate = account.currency.rate.orZero()
            trend = account.currency.trend.orZero()
            // The ?. call keeps a missing difference as null instead of turning it into the text
            // "null"; the same holds for the percentage below.
            trendUsd = account.currency.trendDiffUsd?.toString()
            trendPercentage = account.currency.trendDiffPercent?.toString()
        }.also {
            ppAccount.currency = it
        }
        SerializableAccountFeeCurrency().apply {
            id = account.feeCurrency.id
            name = account.feeCurrency.name
            short = account.feeCurrency.symbol
        }.also {
            ppAccount.feeCurrency = it
        }
        ppAccount.isActive = account.isActive
        ppAccount.fee = account.fee
        ppAccount.interest = account.interest
        ppAccount.currentInterest = account.interestCurrent
        ppAccount.service = QuaraNoServiceType.BANK
        // Here userCurrency is read without ?., unlike the wallet mapping; a missing symbol or
        // value becomes an empty string.
        SerializableAccountUserCurrency().apply {
            symbol = account.userCurrency.symbol ?: ""
            value = account.userCurrency.value ?: ""
            rate = account.userCurrency.rate.orZero()
            trend = account.userCurrency.trend.orZero()
            trendDiff = account.userCurrency.trendDiff.orZero()
            trendDiffPercent = account.userCurrency.trendDiffPercent.orZero()
        }.also {
            ppAccount.userCurrency = it
        }
        return ppAccount
    }

    /**
     * Wallet variant: copies balanceUsd and the currency rate and trend, but sets no bankType,
     * activity flag, interest or deposit text.
     */
    override fun mapTo(account: GetAccountsQuery.AsWalletAccount): Account {
        val ppAccount = SerializableAccount()
        ppAccount.id = account.id
        ppAccount.balance = account.value
        ppAccount.balanceUsd = account.valueUsd
        ppAccount.address = account.address
        ppAccount.tag = account.tag
        SerializableAccountCurrency().apply {
            id = account.currency.id
            short = account.currency.symbol
            name = account.currency.name
            hasTag = account.currency.hasTag ?: false
            rate = account.currency.rate.orZero()
            trend = account.currency.trend.orZero()
        }.also {
            ppAccount.currency = it
        }
        SerializableAccountFeeCurrency().apply {
            id = account.feeCurrency.id
            name = account.feeCurrency.name
            short = account.feeCurrency.symbol
        }.also {
            ppAccount.feeCurrency = it
        }
        ppAccount.fee = account.fee
        ppAccount.service = QuaraNoServiceType.WALLET
        // On a wallet result userCurrency may be absent; a user-currency object is still attached,
        // then with empty symbol and value.
        SerializableAccountUserCurrency().apply {
            symbol = account.userCurrency?.symbol ?: ""
            value = account.userCurrency?.value ?: ""
            rate = account.userCurrency?.rate.orZero()
            trend = account.userCurrency?.trend.orZero()
        }.also {
            ppAccount.userCurrency = it
        }
        return ppAccount
    }

    /**
     * Exchange variant: copies no USD balance, currency rate or trend and sets no user currency,
     * so those fields keep SerializableAccount's initial values.
     */
    override fun mapTo(account: GetAccountsQuery.AsExchangeAccount): Account {
        val ppAccount = SerializableAccount()
        ppAccount.id = account.id
        ppAccount.balance = account.value
        ppAccount.address = account.address
        ppAccount.tag = account.tag
        SerializableAccountCurrency().apply {
            id = account.currency.id
            short = account.currency.symbol
            name = account.currency.name
            hasTag = account.currency.hasTag ?: false
        }.also {
            ppAccount.currency = it
        }
        SerializableAccountFeeCurrency().apply {
            id = account.feeCurrency.id
            name = account.feeCurrency.name
            short = account.feeCurrency.symbol
        }.also {
            ppAccount.feeCurrency = it
        }
        ppAccount.fee = account.fee
        // The service tag records which query variant produced this account.
        ppAccount.service = QuaraNoServiceType.EXCHANGE
        return ppAccount
    }
}
