/*
 * Apollo ResponseFieldMapper whose map call builds a FeeCurrency2 by passing the response reader
 * straight to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class FeeCurrency2Mapper : ResponseFieldMapper<GetAccountsQuery.FeeCurrency2> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.FeeCurrency2 =
      GetAccountsQuery.FeeCurrency2(responseReader)
}
