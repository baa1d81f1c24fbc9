/*
 * Builds a GetAccountsQuery.Bank from a reader. DataBankListItemReader passes this object to
 * readObject for each bank list entry.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Bank

internal object DataBankObjectReader : Function1<ResponseReader, Bank> {
    override fun invoke(reader: ResponseReader): Bank = Bank(reader)
}
