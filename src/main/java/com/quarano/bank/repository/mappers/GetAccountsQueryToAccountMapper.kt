/*
 * Declares how each of the three account variants returned by GetAccountsQuery is turned into an
 * Account.
 */
package com.quarano.bank.repository.mappers

import com.quarano.bank.GetAccountsQuery
import com.quarano.bank.models.Account

internal interface GetAccountsQueryToAccountMapper {
    fun mapTo(account: GetAccountsQuery.AsBankAccount): Account
    fun mapTo(account: GetAccountsQuery.AsWalletAccount): Account
    fun mapTo(account: GetAccountsQuery.AsExchangeAccount): Account
}
