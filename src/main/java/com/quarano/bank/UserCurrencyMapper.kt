/*
 * Apollo ResponseFieldMapper whose map call builds a UserCurrency by passing the response reader
 * straight to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class UserCurrencyMapper : ResponseFieldMapper<GetAccountsQuery.UserCurrency> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.UserCurrency =
      GetAccountsQuery.UserCurrency(responseReader)
}
