/*
 * Lets the history screen refresh, restart at page one, and load more on scroll.
 */
package com.quarano.bank.ui.history.use_cases

interface FetchHistoryUseCase {

    fun refreshHistory()

    fun loadFirstPage()

    fun handleOnListScroll(position: Int, listSize: Int)
}
