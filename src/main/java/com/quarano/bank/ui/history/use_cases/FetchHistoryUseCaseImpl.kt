/*
 * Pages the transaction history into a view that is held only by a weak reference. refreshHistory
 * and loadFirstPage reset the paging state and request page one, while handleOnListScroll asks for
 * the next page as the list nears its end. Every request goes through load and loadTransactions.
 * loadTransactions reads the account, dates and types from the view, fetches one page, keeps only
 * rows in the view's currency, and maps them to row models for handleResult. The flags and the
 * page counter are shared by all these paths and decide whether another request may start. Both
 * reset methods clear the shared disposables.
 */
package com.quarano.bank.ui.history.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Transaction
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.ui.history.TransactionHistoryView
import com.quarano.bank.ui.history.adapter.TransactionHistoryViewModel
import com.quarano.bank.utils.DateUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import java.lang.ref.WeakReference
import java.util.Date

// Page size; a shorter page means the history is fully loaded
private const val ONE_PIECE_COUNT = 10

internal class FetchHistoryUseCaseImpl(
    private val viewRef: WeakReference<TransactionHistoryView>,
    private val disposables: CompositeDisposable
) : FetchHistoryUseCase {

    /**
     * Set once a page comes back with fewer than ten rows, and it stops scroll loading until a
     * reset.
     */
    private var isAllDataGotten = false
    /**
     * True while a request is in flight, so scrolling cannot start a second one.
     */
    private var isSentRequest = false
    /**
     * Set by a failed request, and it blocks scroll loading until a reset calls load again.
     */
    private var isErrorGotten = false
    /**
     * The number of pages received so far; the next request asks for loadedPage + 1.
     */
    private var loadedPage = 0

    private val bankRepository: BankRepository = AppManager.repositoryManager.bankRepository

    override fun refreshHistory() {
        // Disposing first drops any request in flight, so its result cannot arrive after the
        // reset.
        disposables.clear()
        isAllDataGotten = false
        isSentRequest = false
        isErrorGotten = false
        loadedPage = 0
        viewRef.get()?.showProgress(true)
        load(shouldClearAlreadyReceived = true, shouldCollapse = true)
    }

    /**
     * Restarts from page one without the full-screen progress or collapsing the filter. The list
     * is emptied only if pages were already loaded. A page still in flight is dropped, as in
     * refreshHistory.
     */
    override fun loadFirstPage() {
        disposables.clear()
        isAllDataGotten = false
        if (loadedPage != 0) {
            loadedPage = 0
            viewRef.get()?.setItems(listOf())
        }
        load(shouldClearAlreadyReceived = true, shouldCollapse = false)
    }

    override fun handleOnListScroll(position: Int, listSize: Int) {
        // Loads once the position is inside the last five rows. For example, with 20 rows a
        // position of 16 or more triggers a load, unless a request is pending, the last page was
        // reached, or an error occurred.
        if (position > listSize - 5
            && !isAllDataGotten
            && !isSentRequest
            && !isErrorGotten
        ) {
            load(shouldClearAlreadyReceived = false, shouldCollapse = false)
        }
    }

    private fun load(shouldClearAlreadyReceived: Boolean = false, shouldCollapse: Boolean) {
        isSentRequest = true
        // Clearing the error here lets a reset retry after a failed page.
        isErrorGotten = false

        loadTransactions(shouldClearAlreadyReceived, shouldCollapse)
    }

    private fun loadTransactions(shouldClearAlreadyReceived: Boolean, shouldCollapse: Boolean) {
        // A scroll load shows the bottom spinner, while a reset shows none and collapses the
        // filter only when called from refreshHistory.
        if (shouldClearAlreadyReceived == false) {
            viewRef.get()?.showBottomProgress(true)
        } else if (shouldCollapse) {
            viewRef.get()?.setFilterCollapsed(true)
        }
        // Returns before any request when the view is gone or has no account id.
        val accountId = viewRef.get()?.accountId ?: return
        val dateFrom = viewRef.get()?.selectedDateFrom
        val dateTo = viewRef.get()?.selectedDateTo
        val transactionTypes = viewRef.get()?.selectedTypes

        // Requests the page after the last loaded one, with pages starting at 1. Only transactions
        // in the view's currency are kept, so a page can hold fewer than ten rows; whether it was
        // the last page is judged by the server's page size.
        var pageSize = 0
        // Both progress indicators are hidden whether the request succeeds or fails.
        disposables += bankRepository.loadTransactionHistory(
            loadedPage + 1,
            accountId,
            null,
            dateFrom,
            dateTo,
            transactionTypes
        ).doOnSuccess { pageSize = it.size }
            .flattenAsFlowable { it }
            .filter { it.currency?.currencyType == viewRef.get()?.currencyType }
            .map { it.mapToViewModel(DateUtils()) }
            .toList()
            .toMainThread()
            .doOnEvent { _, _ -> viewRef.get()?.showProgress(false) }
            .doOnEvent { _, _ -> viewRef.get()?.showBottomProgress(false) }
            .subscribe({
                handleResult(it, pageSize)
            }, {
                // On failure the list and the page counter stay as they were.
                isSentRequest = false
                isErrorGotten = true
            })
    }

    /**
     * Date and time both come from createdAt parsed as UTC, and the current time is used if
     * parsing gives null. The bank type falls back to CHECKING and the target address to empty
     * when the view has none.
     */
    private fun Transaction.mapToViewModel(dateUtils: DateUtils): TransactionHistoryViewModel {
        return TransactionHistoryViewModel(
            id = id,
            hash = hash,
            amount = amount.toDouble(),
            transactionType = type,
            currencyType = currency?.currencyType ?: CurrencyType.UNKNOWN,
            status = status,
            date = dateUtils.dateToString(
                dateUtils.stringToUTCDate(
                    createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"
                ) ?: Date(), "MMMM dd, yyyy"
            ),
            time = dateUtils.dateToString(
                dateUtils.stringToUTCDate(
                    createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"
                ) ?: Date(), "HH:mm"
            ),
            fee = fee,
            feeCurrency = viewRef.get()?.feeCurrencyType,
            bankType = viewRef.get()?.bankType ?: BankType.CHECKING,
            targetAccountAddress = viewRef.get()?.currencyAddress ?: "",
            accountSourceId = address ?: accountId
        )
    }

    private fun handleResult(history: List<TransactionHistoryViewModel>, pageSize: Int) {
        // The page counter advances first, so loadedPage == 1 marks the first page after a reset.
        // That page replaces the list and later pages append to it.
        loadedPage++
        if (pageSize < ONE_PIECE_COUNT) {
            // Judged on the server's count, so 10 rows of which 3 match still keep paging, while 7
            // rows end it.
            isAllDataGotten = true
        }
        isSentRequest = false
        isErrorGotten = false

        // The empty state is shown only when the first page has no matching rows.
        viewRef.get()?.showNoResults(history.isEmpty() && loadedPage <= 1)

        if (loadedPage == 1) {
            viewRef.get()?.setItems(history)
        } else {
            viewRef.get()?.addItems(history)
        }
    }

}
