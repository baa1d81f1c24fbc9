package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Wallet

// Reads one entry of the wallet list as a nested object.
internal object DataWalletListItemReader : Function1<ResponseReader.ListItemReader, Wallet> {
    /**
     * Reuses DataWalletObjectReader, so each list item is built by the Wallet(reader) constructor.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): Wallet =
        reader.readObject(DataWalletObjectReader)
}
