/*
 * Apollo ResponseFieldMapper whose map call builds a FeeCurrency by passing the response reader
 * straight to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class FeeCurrencyMapper : ResponseFieldMapper<GetAccountsQuery.FeeCurrency> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.FeeCurrency =
      GetAccountsQuery.FeeCurrency(responseReader)
}
