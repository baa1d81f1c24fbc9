/*
 * Turns a response reader into a GetAccountsQuery.Currency1 by handing the reader straight to that
 * type's constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Currency1

internal object AsBankAccountCurrencyReader : Function1<ResponseReader, Currency1> {
    override fun invoke(reader: ResponseReader): Currency1 = Currency1(reader)
}
