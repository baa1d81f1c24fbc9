/*
 * Declares what the presenter can do to the history screen and read from it. The commands update
 * the list, the full and bottom progress indicators, the empty state and the filter panel. The
 * properties expose the launch arguments (account, bank, currencies, address) and the filter
 * panel's chosen dates and types.
 */
package com.quarano.bank.ui.history

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.history.adapter.TransactionHistoryViewModel

internal interface TransactionHistoryView : BaseView {
    fun setItems(items: List<TransactionHistoryViewModel>)
    fun addItems(items: List<TransactionHistoryViewModel>)
    fun showProgress(shown: Boolean)
    /**
     * Separate from showProgress, because the activity springs this bottom indicator into view and
     * slides it out before hiding it.
     */
    fun showBottomProgress(isShowing: Boolean)
    fun showNoResults(shown: Boolean)
    fun setFromDate(date: String)
    fun setToDate(date: String)
    fun setFilterCollapsed(isCollapsed: Boolean)
    val accountId: String?
    val bankType: BankType
    val currencyType: CurrencyType
    val currencyAddress: String?
    val feeCurrencyType: CurrencyType
    val selectedDateFrom: String?
    val selectedDateTo: String?
    val selectedTypes: Array<String>
}
