/*
 * Builds a GetAccountsQuery.Exchange from a reader. DataExchangeListItemReader passes this object
 * to readObject for each exchange list entry.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Exchange

internal object DataExchangeObjectReader : Function1<ResponseReader, Exchange> {
    override fun invoke(reader: ResponseReader): Exchange = Exchange(reader)
}
