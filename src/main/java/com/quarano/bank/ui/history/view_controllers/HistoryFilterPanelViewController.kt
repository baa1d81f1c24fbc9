package com.quarano.bank.ui.history.view_controllers

/**
 * Read and set the filter panel's date range and selected filter types.
 */
interface HistoryFilterPanelViewController {
    val selectedDateFrom: String
    val selectedDateTo: String
    /**
     * Read-only projection: callers can read the filter types but cannot store into the array.
     */
    val filterType: Array<out String>
    fun setFromDate(date: String)
    fun setToDate(date: String)
    fun setFilterCollapsed(isCollapsed: Boolean)
}
