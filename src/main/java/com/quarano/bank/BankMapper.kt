/*
 * Adapts GetAccountsQuery.Bank to Apollo's ResponseFieldMapper by forwarding the reader to
 * Bank.invoke, where the parsing happens.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.Bank

public class BankMapper : ResponseFieldMapper<Bank> {
  public override fun map(responseReader: ResponseReader): Bank = Bank.invoke(responseReader)
}
