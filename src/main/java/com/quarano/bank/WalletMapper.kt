/*
 * Apollo ResponseFieldMapper whose map call builds a Wallet by passing the response reader
 * straight to its constructor.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class WalletMapper : ResponseFieldMapper<GetAccountsQuery.Wallet> {
  public override fun map(responseReader: ResponseReader): GetAccountsQuery.Wallet =
      GetAccountsQuery.Wallet(responseReader)
}
