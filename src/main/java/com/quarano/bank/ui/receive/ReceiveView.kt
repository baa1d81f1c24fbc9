/*
 * Lets the presenter read the selected account and page, scroll the pager, toggle progress and
 * supply accounts.
 */
package com.quarano.bank.ui.receive

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.receive.adapter.AccountItem

interface ReceiveView: BaseView {

    val currentItem: AccountItem?

    val currentPage: Int

    fun scrollToPage(page: Int)

    fun showProgress(shown: Boolean)

    fun setItems(items: List<AccountItem>)

}
