/*
 * Turns a response reader into a GetAccountsQuery.Currency by passing the reader directly to that
 * type's constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Currency

internal object AsWalletAccountCurrencyReader : Function1<ResponseReader, Currency> {
    override fun invoke(reader: ResponseReader): Currency = Currency(reader)
}
