/*
 * Apollo ResponseFieldMapper whose map call builds a UserCurrency1 by passing the response reader
 * straight to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class UserCurrency1Mapper : ResponseFieldMapper<GetAccountsQuery.UserCurrency1> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.UserCurrency1 =
      GetAccountsQuery.UserCurrency1(responseReader)
}
