/*
 * Writes each exchange in list order via its own marshaller; a null list writes nothing, and a
 * null exchange passes null to writeObject.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseWriter.ListItemWriter

internal object ExchangeListWriter : Function2<List<GetAccountsQuery.Exchange?>?, ListItemWriter,
    Unit> {
  override fun invoke(list: List<GetAccountsQuery.Exchange?>?, listItemWriter: ListItemWriter) {
    list?.forEach { listItem -> listItemWriter.writeObject(listItem?.marshaller()) }
  }
}
