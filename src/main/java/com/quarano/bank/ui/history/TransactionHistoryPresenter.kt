/*
 * Declares what the history screen calls on its presenter: picking dates into text fields, list
 * paging and scroll direction, copying a row and running a search. The activity passes itself to
 * the presenter's init after building its filter panel.
 */
package com.quarano.bank.ui.history

import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.history.adapter.TransactionHistoryViewModel

import java.util.Calendar

internal interface TransactionHistoryPresenter : BasePresenter<TransactionHistoryView> {
    fun setFromDate(editText: TextInputEditText, year: Int, month: Int, day: Int)
    fun setToDate(editText: TextInputEditText, year: Int, month: Int, day: Int)
    fun getToDate(value: Int): Int
    fun getFromDate(value: Int): Int
    val fromCalendar: Calendar
    val toCalendar: Calendar
    /**
     * The activity calls this only while the list has items, with lastPosition taken from
     * findLastVisibleItemPosition and itemCount taken from the adapter.
     */
    fun onListScroll(lastPosition: Int, itemCount: Int)
    /**
     * The activity sends only SCROLL_DOWN, after a downward move of more than 30 px.
     */
    fun onNewScrollState(scrollState: RecyclerScrollingBehaviour)
    fun onCopyClick(model: TransactionHistoryViewModel)
    fun onSearchClick()
}
