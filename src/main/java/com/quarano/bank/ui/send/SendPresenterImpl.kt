package com.quarano.bank.ui.send

import com.quarano.bank.R
import com.quarano.bank.extentions.getWeakReference
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.ui.send.adapter.SendItemViewModel
import com.quarano.bank.ui.send.send_details.SendDetailsActivity
import com.quarano.bank.ui.send.send_details_extra_fee.SendDetailsExtraFeeActivity
import com.quarano.bank.ui.send.use_cases.SendFetchUseCase
import com.quarano.bank.ui.send.use_cases.SendFetchUseCaseImpl
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class SendPresenterImpl : BasePresenterImpl<SendView>(), SendPresenter {

    private lateinit var sendFetchUseCase: SendFetchUseCase

    /**
     * The last full list (headers included); the search filters a copy of it.
     */
    private var items: List<SendItemViewModel> = emptyList()
    private var query = ""

    override fun onInit(view: SendView) {
        sendFetchUseCase = SendFetchUseCaseImpl(view.getWeakReference())
        view.showProgress(true)
        // The remote load starts once the local one ends, so the stored list never replaces a
        // newer remote one.
        viewLifecycleDisposables += sendFetchUseCase.fetchLocal()
            .doOnEvent { _, _ -> onAccountsRefresh() }
            .subscribeIgnoringError { handleItems(it) }
        viewLifecycleDisposables += sendFetchUseCase.subscribeForAccountsChanges()
            .subscribeIgnoringError { handleItems(it) }
        subscribeForSearchChanges(view)
    }

    private fun subscribeForSearchChanges(view: SendView) {
        viewLifecycleDisposables += view.getSearchChangeFlowable()
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .toMainThread()
            .subscribeIgnoringError {
                query = it.trim()
                showItems()
            }
    }

    private fun handleItems(list: List<SendItemViewModel>) {
        items = SendItemsMutableCopy.apply(list)
        showItems()
    }

    /**
     * Keeps the accounts whose currency title or code contains the query (ignoring case), and a
     * header only while an account of its group follows it.
     */
    private fun showItems() {
        val view = getView() ?: return
        val matched = items.filter { item ->
            item.accountModel?.let {
                it.currencyType.title.contains(query, true) || it.short.contains(query, true)
            } ?: true
        }
        SendItemsViewSetter(view).invoke(matched.filterIndexed { i, item ->
            item.accountModel != null || matched.getOrNull(i + 1)?.accountModel != null
        })
    }

    override fun onAccountsRefresh() {
        viewLifecycleDisposables += sendFetchUseCase.fetchRemote().subscribeIgnoringError { handleItems(it) }
    }

    /**
     * An account whose fee is paid in another currency opens the extra-fee screen.
     */
    override fun onAccountClicked(model: SendAccountViewModel) {
        val sameFeeCurrency = model.feeCurrencyType == model.currencyType
        getView()?.navigator?.openScreen(
            if (sameFeeCurrency) ScreenId.SEND_DETAILS else ScreenId.SEND_DETAILS_EXTRA_FEE,
            if (sameFeeCurrency) SendDetailsActivity.getBundle(model) else SendDetailsExtraFeeActivity.getBundle(model),
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
    }
}
