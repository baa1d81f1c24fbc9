package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Bank

// Reads one entry of the bank list as a nested object.
internal object DataBankListItemReader : Function1<ResponseReader.ListItemReader, Bank> {
    /**
     * Reuses DataBankObjectReader, so each list item is built by the Bank(reader) constructor.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): Bank =
        reader.readObject(DataBankObjectReader)
}
