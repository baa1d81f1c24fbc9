/*
 * The summary screen's view, which the presenter fills with the list of service items to show.
 */
package com.quarano.bank.ui.balance.inner.summary

import com.quarano.bank.ui.balance.inner.summary.adapter.BalanceSummaryViewItem
import com.quarano.bank.ui.base.BaseView

interface BalanceSummaryView: BaseView {
    fun setServiceItems(items: MutableList<BalanceSummaryViewItem>)
}
