/*
 * Sends the confirmed buy request and handles its answer. The confirm click reads the currencies,
 * amount, partner, payway and service id from the view, shows a progress dialog during the request
 * and hides it when the request ends. The answer goes to openPartnerPageOrGetError, which either
 * opens the partner's page in a browser or returns a message, and that message is shown as a
 * snackbar.
 */
package com.quarano.bank.ui.buy_and_sell.buy.confirm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.quarano.bank.R
import com.quarano.bank.common.BUY_SELL_ERROR_CURRENCY
import com.quarano.bank.common.BUY_SELL_ERROR_LIMITS
import com.quarano.bank.common.BUY_SELL_ERROR_PARAMS
import com.quarano.bank.common.BUY_SELL_ERROR_PARTNERS
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.network.api.responses.SendBuySellResponse
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.buy_and_sell.buy.confirm.use_cases.BuyCryptoSendUseCase
import com.quarano.bank.ui.buy_and_sell.buy.confirm.use_cases.BuyCryptoSendUseCaseImpl
import io.reactivex.rxkotlin.plusAssign

/**
 * A successful answer with a redirect address opens the partner's page in the browser and gives
 * null; any other answer gives the message of its error code.
 */
internal fun openPartnerPageOrGetError(activity: Activity, response: SendBuySellResponse): String? {
    val url = response.redirectUrl
    // success must be exactly true; a null success, or a success without an address, falls through
    // to the error mapping. Example: success true with an empty address gives the message for its
    // error code, or the general request error for an unknown code.
    if (response.success == true && !url.isNullOrEmpty()) {
        // The address is handed to whatever app handles ACTION_VIEW for it, usually a browser.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return null
    }
    return activity.getString(
        when (response.errorCode) {
            BUY_SELL_ERROR_PARAMS -> R.string.buy_sell_error_params
            BUY_SELL_ERROR_LIMITS -> R.string.buy_sell_error_limits
            BUY_SELL_ERROR_CURRENCY -> R.string.buy_sell_error_currency
            BUY_SELL_ERROR_PARTNERS -> R.string.buy_sell_error_partners
            else -> R.string.buy_sell_request_error
        }
    )
}

class BuyCryptoConfirmPresenterImpl : BasePresenterImpl<BuyCryptoConfirmView>(), BuyCryptoConfirmPresenter {

    private val buyCryptoSendUseCase: BuyCryptoSendUseCase = BuyCryptoSendUseCaseImpl()

    /**
     * Nothing to prepare; all inputs are read from the view when the user confirms.
     */
    override fun onInit(view: BuyCryptoConfirmView) {}

    override fun onBackClick() {
        getView()?.activity?.finish()
    }

    override fun onCloseClick() {
        getView()?.activity?.finish()
    }

    override fun onConfirmClick() {
        val view = getView() ?: return
        // doFinally below hides the dialog whether the request succeeds, fails or is disposed with
        // the view.
        view.showProgressDialog(true)
        // No message is shown when the partner page was opened, since the function then returns
        // null.
        viewLifecycleDisposables += buyCryptoSendUseCase.sendBuyRequest(
            view.currencyGive,
            view.currencyReceive,
            view.amountGive,
            view.partner,
            view.system,
            view.serviceId
        )
            .toMainThread()
            .doFinally { getView()?.showProgressDialog(false) }
            .subscribeIgnoringError { response ->
                getView()?.apply { openPartnerPageOrGetError(activity, response)?.let { showSnackbar(it) } }
            }
    }
}
