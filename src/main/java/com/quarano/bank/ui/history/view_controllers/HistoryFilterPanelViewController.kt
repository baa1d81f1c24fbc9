package com.quarano.bank.ui.history.view_controllers

/**
 * Read and set the filter panel's date range and selected filter types.
 */
interface HistoryFilterPanelViewController {
    val selectedDateFrom: String?
    val selectedDateTo: String?
    /**
     * The checked types' value strings, as the history request takes them.
     */
    val filterType: Array<String>
    fun setFromDate(date: String)
    fun setToDate(date: String)
    fun setFilterCollapsed(isCollapsed: Boolean)
}
