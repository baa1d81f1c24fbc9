package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Top-level mapper: Data's constructor reads the query's root fields.
 */
public class DataMapper : ResponseFieldMapper<GetAccountsQuery.Data> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.Data =
      GetAccountsQuery.Data(responseReader)
}
