package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Data

/**
 * Top-level mapper: parsing of the query's root fields lives in Data.invoke; this class only
 * adapts it to ResponseFieldMapper.
 */
public class DataMapper : ResponseFieldMapper<Data> {
  public override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
}
