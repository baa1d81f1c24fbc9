/*
 * Builds a GetAccountsQuery.UserCurrency from a response reader. The object has no state, so one
 * shared instance serves every call.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.UserCurrency

internal object AsWalletAccountUserCurrencyReader : Function1<ResponseReader, UserCurrency> {
    override fun invoke(reader: ResponseReader): UserCurrency = UserCurrency(reader)
}
