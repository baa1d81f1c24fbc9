/*
 * Builds a GetAccountsQuery.FeeCurrency2 from a response reader, using a shared function object
 * with no state that fits any reader-function parameter.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.FeeCurrency2

internal object AsExchangeAccountFeeCurrencyReader : Function1<ResponseReader, FeeCurrency2> {
    override fun invoke(reader: ResponseReader): FeeCurrency2 = FeeCurrency2(reader)
}
