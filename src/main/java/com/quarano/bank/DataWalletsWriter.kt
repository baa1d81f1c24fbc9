package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseWriter
import com.quarano.bank.GetAccountsQuery.Wallet

// Writes each wallet of the list; a missing wallet is written as null.
internal object DataWalletsWriter : Function2<List<Wallet?>?, ResponseWriter.ListItemWriter, Unit> {
    override fun invoke(
        list: List<Wallet?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {
        // A null list writes no items; a null entry still takes its slot, keeping positions
        // aligned.
        list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
    }
}
