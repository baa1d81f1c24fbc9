/*
 * Turns a response reader into a GetAccountsQuery.Currency2 by passing the reader directly to that
 * type's constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Currency2

internal object AsExchangeAccountCurrencyReader : Function1<ResponseReader, Currency2> {
    override fun invoke(reader: ResponseReader): Currency2 = Currency2(reader)
}
