/*
 * Apollo ResponseFieldMapper whose map call builds a FeeCurrency1 by passing the response reader
 * straight to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class FeeCurrency1Mapper : ResponseFieldMapper<GetAccountsQuery.FeeCurrency1> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.FeeCurrency1 =
      GetAccountsQuery.FeeCurrency1(responseReader)
}
