/*
 * Runs the transaction history screen. Paging goes to FetchHistoryUseCase, the panel's from and to
 * dates are kept here, scroll events collapse the panel, and a transaction's hash can be copied.
 * onInit must run before the other calls, since it creates the use case that scrolling and search
 * rely on. The use case's subscriptions live in historyDisposables, which onViewDestroyed clears
 * before the base class handles the view's own.
 */
package com.quarano.bank.ui.history

import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.history.adapter.TransactionHistoryViewModel
import com.quarano.bank.ui.history.use_cases.FetchHistoryUseCase
import com.quarano.bank.ui.history.use_cases.FetchHistoryUseCaseImpl
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCase
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCaseImpl
import com.quarano.bank.utils.DateUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import java.lang.ref.WeakReference
import java.util.Calendar

private const val FIELD_DATE_PATTERN = "MMMM dd, yyyy"

internal class TransactionHistoryPresenterImpl : BasePresenterImpl<TransactionHistoryView>(), TransactionHistoryPresenter {

    /**
     * The last picked dates; both start at today.
     */
    override val fromCalendar: Calendar = Calendar.getInstance()
    override val toCalendar: Calendar = Calendar.getInstance()

    private val copyToClipboardUseCase: CopyToClipboardUseCase = CopyToClipboardUseCaseImpl()
    /**
     * Scroll states are pushed through a processor so they can be mapped and filtered as a stream.
     * A PublishProcessor replays nothing to later subscribers.
     */
    private val scrollStates = PublishProcessor.create<RecyclerScrollingBehaviour>()

    /**
     * The paging use case clears its own composite on every refresh, so it gets one apart from
     * viewLifecycleDisposables.
     */
    private val historyDisposables = CompositeDisposable()
    private lateinit var fetchHistoryUseCase: FetchHistoryUseCase

    override fun onInit(view: TransactionHistoryView) {
        // The use case gets the view through a weak reference, together with the composite it
        // fills.
        fetchHistoryUseCase = FetchHistoryUseCaseImpl(WeakReference(view), historyDisposables)
        // Scrolling the list down folds the filter panel away.
        viewLifecycleDisposables += scrollStates
            .map(ScrollDownMapper)
            .filter(BooleanIdentity)
            .toMainThread()
            .subscribe({ getView()?.setFilterCollapsed(true) }, ScrollErrorLogger)
        fetchHistoryUseCase.refreshHistory()
    }

    override fun onViewDestroyed() {
        // The composite is cleared rather than disposed, so it can still take new work if onInit
        // runs again.
        historyDisposables.clear()
        super.onViewDestroyed()
    }

    override fun setFromDate(editText: TextInputEditText, year: Int, month: Int, day: Int) {
        // Calendar months count from 0, so month 0 is January. The time of day already set on the
        // calendar is kept.
        fromCalendar.set(year, month, day)
        editText.setText(DateUtils().getFormattedDate(fromCalendar.timeInMillis, FIELD_DATE_PATTERN))
    }

    override fun setToDate(editText: TextInputEditText, year: Int, month: Int, day: Int) {
        toCalendar.set(year, month, day)
        editText.setText(DateUtils().getFormattedDate(toCalendar.timeInMillis, FIELD_DATE_PATTERN))
    }

    /**
     * value is a Calendar field, e.g. Calendar.YEAR.
     */
    override fun getToDate(value: Int): Int = toCalendar.get(value)

    override fun getFromDate(value: Int): Int = fromCalendar.get(value)

    override fun onListScroll(lastPosition: Int, itemCount: Int) {
        fetchHistoryUseCase.handleOnListScroll(lastPosition, itemCount)
    }

    override fun onNewScrollState(scrollState: RecyclerScrollingBehaviour) {
        scrollStates.onNext(scrollState)
    }

    override fun onCopyClick(model: TransactionHistoryViewModel) {
        // Passes the currency title and the transaction hash to the copy use case.
        copyToClipboardUseCase.execute(getView()?.activity, model.currencyType.title, model.hash)
    }

    /**
     * Loads the first page again with the panel's current types and dates.
     */
    override fun onSearchClick() {
        fetchHistoryUseCase.refreshHistory()
    }
}
