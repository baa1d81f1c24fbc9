/*
 * Sends a sell request built from the values the confirm screen holds. The response goes to
 * openPartnerPageOrGetError together with the screen's activity, and any message it returns is
 * shown as a snackbar. The request is added to viewLifecycleDisposables, and doFinally hides the
 * progress dialog on success, error or disposal.
 */
package com.quarano.bank.ui.buy_and_sell.sell.confirm

import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.buy_and_sell.buy.confirm.openPartnerPageOrGetError
import com.quarano.bank.ui.buy_and_sell.sell.use_cases.SellCryptoSendUseCase
import com.quarano.bank.ui.buy_and_sell.sell.use_cases.SellCryptoSendUseCaseImpl
import io.reactivex.rxkotlin.plusAssign

class SellCryptoConfirmPresenterImpl : BasePresenterImpl<SellCryptoConfirmView>(), SellCryptoConfirmPresenter {

    private val sellCryptoSendUseCase: SellCryptoSendUseCase = SellCryptoSendUseCaseImpl()

    override fun onInit(view: SellCryptoConfirmView) {}

    override fun onBackClick() {
        getView()?.activity?.finish()
    }

    override fun onCloseClick() {
        getView()?.activity?.finish()
    }

    override fun onConfirmClick() {
        // Without a view there are no values to send, so nothing starts and no progress shows.
        val view = getView() ?: return
        view.showProgressDialog(true)
        viewLifecycleDisposables += sellCryptoSendUseCase.sendSellRequest(
            view.getCurrencyGive(),
            view.getCurrencyReceive(),
            view.getAmountGive(),
            view.getPartner(),
            view.getSystem(),
            view.getServiceId()
        )
            .toMainThread()
            .doFinally { getView()?.showProgressDialog(false) }
            .subscribeIgnoringError { response ->
                getView()?.apply { openPartnerPageOrGetError(activity, response)?.let { showSnackbar(it) } }
            }
    }
}
