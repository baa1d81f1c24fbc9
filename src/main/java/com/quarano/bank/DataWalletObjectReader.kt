/*
 * Builds a GetAccountsQuery.Wallet from a reader. DataWalletListItemReader passes this object to
 * readObject for each wallet list entry.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Wallet

internal object DataWalletObjectReader : Function1<ResponseReader, Wallet> {
    override fun invoke(reader: ResponseReader): Wallet = Wallet(reader)
}
