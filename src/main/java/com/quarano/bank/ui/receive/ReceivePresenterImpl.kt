/*
 * Backs the receive screen, a paged list of accounts. Each action works on the item the view
 * reports as current. Copy puts that item's address or tag on the clipboard under its currency
 * title. Share sends the address to the native share sheet. Back and next move one page.
 */
package com.quarano.bank.ui.receive

import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCase
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCaseImpl
import com.quarano.bank.ui.receive.use_case.FetchReceiveUseCase
import com.quarano.bank.ui.receive.use_case.FetchReceiveUseCaseImpl
import com.quarano.bank.ui.receive.use_case.ShareNativeUseCase
import com.quarano.bank.ui.receive.use_case.ShareNativeUseCaseImpl
import io.reactivex.rxkotlin.plusAssign
import java.lang.ref.WeakReference

class ReceivePresenterImpl : BasePresenterImpl<ReceiveView>(), ReceivePresenter {

    private lateinit var fetchReceiveUseCase: FetchReceiveUseCase
    private val copyToClipboardUseCase: CopyToClipboardUseCase = CopyToClipboardUseCaseImpl()
    private val shareNativeUseCase: ShareNativeUseCase = ShareNativeUseCaseImpl()

    /**
     * One page per active bank checking account, from the local database.
     */
    override fun onInit(view: ReceiveView) {
        // lateinit because the use case needs the view, which it holds only through a
        // WeakReference; it is only assigned in onInit.
        fetchReceiveUseCase = FetchReceiveUseCaseImpl(WeakReference(view))
        view.showProgress(true)
        viewLifecycleDisposables += fetchReceiveUseCase.fetchLocal().subscribeIgnoringError { getView()?.setItems(it) }
    }

    /**
     * The view keeps the page itself and reads the current item from it.
     */
    override fun onPositionChanged(position: Int) {}

    override fun onCopyClick() {
        // With no current item, for example when there are no pages, the tap does nothing.
        val item = getView()?.currentItem ?: return
        copyToClipboardUseCase.execute(getView()?.activity, item.currencyType.title, item.address)
    }

    override fun onTagCopy() {
        val item = getView()?.currentItem ?: return
        copyToClipboardUseCase.execute(getView()?.activity, item.currencyType.title, item.tag)
    }

    override fun onShareClick() {
        // Both the view and its current item must exist; otherwise sharing is skipped.
        val view = getView() ?: return
        val item = view.currentItem ?: return
        shareNativeUseCase.execute(view.activity, item.address)
    }

    override fun onBackClick() {
        val view = getView() ?: return
        // Back stops at the first page: on page 0 it does nothing, and on page 3 it scrolls to
        // page 2.
        if (view.currentPage > 0) view.scrollToPage(view.currentPage - 1)
    }

    override fun onNextClick() {
        getView()?.let { it.scrollToPage(it.currentPage + 1) }
    }
}
