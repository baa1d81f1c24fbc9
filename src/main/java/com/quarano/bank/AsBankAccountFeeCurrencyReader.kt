/*
 * Builds a GetAccountsQuery.FeeCurrency1 from a response reader, using one shared function object
 * that holds no state.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.FeeCurrency1

internal object AsBankAccountFeeCurrencyReader : Function1<ResponseReader, FeeCurrency1> {
    override fun invoke(reader: ResponseReader): FeeCurrency1 = FeeCurrency1(reader)
}
