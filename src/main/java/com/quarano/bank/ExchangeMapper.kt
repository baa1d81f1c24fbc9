/*
 * Apollo ResponseFieldMapper whose map call builds an Exchange by passing the response reader
 * straight to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class ExchangeMapper : ResponseFieldMapper<GetAccountsQuery.Exchange> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.Exchange =
      GetAccountsQuery.Exchange(responseReader)
}
