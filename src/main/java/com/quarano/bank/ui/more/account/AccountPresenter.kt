/*
 * Presenter contract for the account screen, adding a logout handler.
 */
package com.quarano.bank.ui.more.account

import com.quarano.bank.ui.base.BasePresenter

interface AccountPresenter : BasePresenter<AccountView> {

    fun onLogoutClicked()

}
