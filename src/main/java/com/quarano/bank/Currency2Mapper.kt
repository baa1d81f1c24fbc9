/*
 * Adapts GetAccountsQuery.Currency2 to Apollo's ResponseFieldMapper. Each map call forwards the
 * reader to Currency2.invoke, which does the parsing.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Currency2

public class Currency2Mapper : ResponseFieldMapper<Currency2> {
  public override fun map(responseReader: ResponseReader): Currency2 = Currency2.invoke(responseReader)
}
