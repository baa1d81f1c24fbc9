/*
 * Presenter contract reacting to the continue and balance taps on this screen.
 */
package com.quarano.bank.ui.send.send_details_extra_fee

import com.quarano.bank.ui.base.BasePresenter

interface SendDetailsExtraFeePresenter: BasePresenter<SendDetailsExtraFeeView> {
    fun onContinueClicked()
    fun onBalanceClick()
}
