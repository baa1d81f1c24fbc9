/*
 * Operations the presenter calls to update the send screen, plus the stream of search text it can
 * read from.
 */
package com.quarano.bank.ui.send

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.send.adapter.SendItemViewModel
import io.reactivex.Flowable

interface SendView: BaseView {

    fun showProgress(shown: Boolean)

    fun setItems(itemList: List<SendItemViewModel>)

    fun updateItem(model: SendItemViewModel)

    fun getSearchChangeFlowable(): Flowable<String>

    fun showRefreshProgress(isShown: Boolean)
}
