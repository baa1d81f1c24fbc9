/*
 * Builds a GetAccountsQuery.UserCurrency1 from a response reader. The object has no state, so one
 * shared instance serves every call.
 */
package com.quarano.bank

import com.apollographql.apollo.api.internal.ResponseReader
import com.quarano.bank.GetAccountsQuery.UserCurrency1

internal object AsBankAccountUserCurrencyReader : Function1<ResponseReader, UserCurrency1> {
    override fun invoke(reader: ResponseReader): UserCurrency1 = UserCurrency1(reader)
}
