/*
 * Singleton function object that builds an AsExchangeAccount by handing the given ResponseReader
 * to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader

internal object AsExchangeAccountReader : Function1<ResponseReader, GetAccountsQuery.AsExchangeAccount> {
  override fun invoke(reader: ResponseReader): GetAccountsQuery.AsExchangeAccount =
      GetAccountsQuery.AsExchangeAccount(reader)
}
