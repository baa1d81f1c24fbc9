/*
 * Sends the exchange shown on the confirm screen, then opens a success or failure screen. Nothing
 * is sent unless the view holds both currencies. The progress shows while the request runs, and
 * doOnEvent hides it on either outcome.
 */
package com.quarano.bank.ui.exchange.confirm

import com.quarano.bank.R
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.exchange.use_cases.ExchangeUseCase
import com.quarano.bank.ui.exchange.use_cases.impl.ExchangeUseCaseImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

class ConfirmExchangePresenterImpl : BasePresenterImpl<ConfirmExchangeView>(), ConfirmExchangePresenter {

    private val exchangeUseCase: ExchangeUseCase = ExchangeUseCaseImpl()

    override fun onInit(view: ConfirmExchangeView) {}

    /**
     * The account types go as BankType codes (1 checking, 2 savings). Either outcome opens its
     * result screen.
     */
    override fun onNextClick() {
        val view = getView() ?: return
        val give = view.giveCurrency ?: return
        val receive = view.receiveCurrency ?: return
        view.showProgress(true)
        // subscribe gets an explicit error callback, so a failed exchange opens EXCHANGE_FAILED
        // instead of being dropped.
        viewLifecycleDisposables += exchangeUseCase
            .execute(view.giveAmount, give.id, receive.id, give.bankType.code, receive.bankType.code)
            .toMainThread()
            .doOnEvent { getView()?.showProgress(false) }
            .subscribe({ openResult(ScreenId.EXCHANGE_SUCCESS) }, { openResult(ScreenId.EXCHANGE_FAILED) })
    }

    private fun openResult(screenId: ScreenId) {
        // Both results open with the same horizontal slide and no arguments.
        getView()?.navigator?.openScreen(
            screenId,
            null,
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
    }
}
