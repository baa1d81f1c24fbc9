/*
 * Adapts GetAccountsQuery.Currency1 to Apollo's ResponseFieldMapper. Each map call forwards the
 * reader to Currency1.invoke, which does the parsing.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Currency1

public class Currency1Mapper : ResponseFieldMapper<Currency1> {
  public override fun map(responseReader: ResponseReader): Currency1 = Currency1.invoke(responseReader)
}
