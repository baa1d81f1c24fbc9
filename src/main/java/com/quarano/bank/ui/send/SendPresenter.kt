/*
 * Events the fragment reports to its presenter: an account being tapped and a pull-to-refresh.
 */
package com.quarano.bank.ui.send

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.send.adapter.SendAccountViewModel

interface SendPresenter: BasePresenter<SendView> {

    fun onAccountClicked(model: SendAccountViewModel)

    fun onAccountsRefresh()
}
