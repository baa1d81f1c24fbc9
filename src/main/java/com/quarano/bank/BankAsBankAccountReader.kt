/*
 * Builds a GetAccountsQuery.AsBankAccount from a response reader by calling its constructor with
 * that reader.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.AsBankAccount

internal object BankAsBankAccountReader : Function1<ResponseReader, AsBankAccount> {
    override fun invoke(reader: ResponseReader): AsBankAccount = AsBankAccount(reader)
}
