/*
 * Adapts GetAccountsQuery.Currency to Apollo's ResponseFieldMapper. Each map call forwards the
 * reader to Currency.invoke, which does the parsing.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Currency

public class CurrencyMapper : ResponseFieldMapper<Currency> {
  public override fun map(responseReader: ResponseReader): Currency = Currency.invoke(responseReader)
}
