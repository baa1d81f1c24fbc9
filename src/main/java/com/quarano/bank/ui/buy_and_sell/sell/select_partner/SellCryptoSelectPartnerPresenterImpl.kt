/*
 * Shows the sell partners loaded by the use case and lets the user expand a partner's card or go
 * on to the sell screen. Loading starts in onInit with the progress shown. doFinally hides the
 * progress whether the load finishes, fails or is disposed with the view. Back and close both
 * finish the activity.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner

import com.quarano.bank.R
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnerViewModel
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.use_cases.LoadSellCryptoPartnersUseCase
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.use_cases.LoadSellCryptoPartnersUseCaseImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

class SellCryptoSelectPartnerPresenterImpl : BasePresenterImpl<SellCryptoSelectPartnerView>(),
    SellCryptoSelectPartnerPresenter {

    private val loadSellCryptoPartnersUseCase: LoadSellCryptoPartnersUseCase = LoadSellCryptoPartnersUseCaseImpl()

    override fun onInit(view: SellCryptoSelectPartnerView) {
        view.showProgress(true)
        // The use case already delivers on the main thread.
        viewLifecycleDisposables += loadSellCryptoPartnersUseCase.execute()
            .doFinally { getView()?.showProgress(false) }
            .subscribeIgnoringError { getView()?.setItems(it) }
    }

    override fun onBackClick() {
        getView()?.activity?.finish()
    }

    override fun onCloseClick() {
        getView()?.activity?.finish()
    }

    /**
     * A tap on a card opens it, or closes it when it is open; any other open card closes.
     */
    override fun onPartnerClick(model: SellCryptoSelectPartnerViewModel) {
        // A model with no type id is ignored. Otherwise the view gets that id and the opposite of
        // the model's current expanded state.
        getView()?.setExpanded(model.type?.id ?: return, !model.isExpanded)
    }

    override fun onSelectPartnerClick(model: SellCryptoSelectPartnerViewModel) {
        // The chosen model is not handed on, so the sell screen opens with no arguments and slides
        // up.
        getView()?.navigator?.openScreen(
            ScreenId.SELL_CRYPTO,
            null,
            ScreenAnim(R.anim.slide_in_up, R.anim.default_out_of_screen_anim)
        )
    }
}
