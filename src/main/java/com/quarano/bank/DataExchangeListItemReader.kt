package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Exchange

// Reads one entry of the exchange list as a nested object.
internal object DataExchangeListItemReader : Function1<ResponseReader.ListItemReader, Exchange> {
    /**
     * Reuses DataExchangeObjectReader, so every list entry is built by the same Exchange(reader)
     * constructor.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): Exchange =
        reader.readObject(DataExchangeObjectReader)
}
