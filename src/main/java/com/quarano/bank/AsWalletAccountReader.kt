/*
 * Singleton function object that builds an AsWalletAccount by handing the given ResponseReader to
 * its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader

internal object AsWalletAccountReader : Function1<ResponseReader, GetAccountsQuery.AsWalletAccount> {
  override fun invoke(reader: ResponseReader): GetAccountsQuery.AsWalletAccount =
      GetAccountsQuery.AsWalletAccount(reader)
}
