/*
 * Adapts GetAccountsQuery.AsWalletAccount to Apollo's ResponseFieldMapper. All field parsing is
 * left to AsWalletAccount.invoke on the same reader.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.AsWalletAccount

public class AsWalletAccountMapper : ResponseFieldMapper<AsWalletAccount> {
  public override fun map(responseReader: ResponseReader): AsWalletAccount =
      AsWalletAccount.invoke(responseReader)
}
