/*
 * Writes each bank in list order via its own marshaller; a null list writes nothing, and a null
 * bank passes null to writeObject.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter

internal object BankListWriter : Function2<List<GetAccountsQuery.Bank?>?, ListItemWriter, Unit> {
  override fun invoke(list: List<GetAccountsQuery.Bank?>?, listItemWriter: ListItemWriter) {
    list?.forEach { listItem -> listItemWriter.writeObject(listItem?.marshaller()) }
  }
}
