/*
 * Adapts GetAccountsQuery.AsBankAccount to Apollo's ResponseFieldMapper. All field parsing happens
 * in AsBankAccount.invoke, which gets the reader unchanged.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.AsBankAccount

public class AsBankAccountMapper : ResponseFieldMapper<AsBankAccount> {
  public override fun map(responseReader: ResponseReader): AsBankAccount =
      AsBankAccount.invoke(responseReader)
}
