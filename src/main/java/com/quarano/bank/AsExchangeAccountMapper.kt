/*
 * Adapts GetAccountsQuery.AsExchangeAccount to Apollo's ResponseFieldMapper. Parsing happens
 * entirely in AsExchangeAccount.invoke, which gets the reader exactly as passed.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.AsExchangeAccount

public class AsExchangeAccountMapper : ResponseFieldMapper<AsExchangeAccount> {
  public override fun map(responseReader: ResponseReader): AsExchangeAccount =
      AsExchangeAccount.invoke(responseReader)
}
