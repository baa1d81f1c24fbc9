/*
 * Builds a GetAccountsQuery.FeeCurrency from a response reader, using one shared function object
 * that holds no state.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.FeeCurrency

internal object AsWalletAccountFeeCurrencyReader : Function1<ResponseReader, FeeCurrency> {
    override fun invoke(reader: ResponseReader): FeeCurrency = FeeCurrency(reader)
}
