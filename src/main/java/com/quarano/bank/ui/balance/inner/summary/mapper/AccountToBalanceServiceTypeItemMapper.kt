/*
 * Declares the contract that turns one service type and its list of accounts into a single balance
 * summary row for display.
 */
package com.quarano.bank.ui.balance.inner.summary.mapper

import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.inner.summary.adapter.BalanceSummaryViewItem

interface AccountToBalanceServiceTypeItemMapper {

    fun mapTo(serviceType: QuaraNoServiceType, accounts: List<Account>): BalanceSummaryViewItem

}
