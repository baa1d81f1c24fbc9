/*
 * Lists the buy partners as cards that can be opened or closed, with a progress indicator while
 * they load. Opening and closing is left to the view through setExpanded, keyed by the partner
 * type's id. Choosing a partner opens the buy screen with no arguments, sliding up; back and close
 * end the activity.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner

import com.quarano.bank.R
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnerViewModel
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.use_cases.LoadBuyCryptoPartnersUseCase
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.use_cases.LoadBuyCryptoPartnersUseCaseImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

class BuyCryptoSelectPartnerPresenterImpl : BasePresenterImpl<BuyCryptoSelectPartnerView>(),
    BuyCryptoSelectPartnerPresenter {

    private val loadBuyCryptoPartnersUseCase: LoadBuyCryptoPartnersUseCase = LoadBuyCryptoPartnersUseCaseImpl()

    override fun onInit(view: BuyCryptoSelectPartnerView) {
        // doFinally hides the progress after success, failure or disposal alike.
        view.showProgress(true)
        // The use case already delivers on the main thread.
        viewLifecycleDisposables += loadBuyCryptoPartnersUseCase.execute()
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
    override fun onPartnerClick(model: BuyCryptoSelectPartnerViewModel) {
        // A card whose type or type id is null ignores the tap.
        getView()?.setExpanded(model.type?.id ?: return, !model.isExpanded)
    }

    override fun onSelectPartnerClick(model: BuyCryptoSelectPartnerViewModel) {
        // The chosen card is not passed on: the buy screen opens with a null bundle.
        getView()?.navigator?.openScreen(
            ScreenId.BUY_CRYPTO,
            null,
            ScreenAnim(R.anim.slide_in_up, R.anim.default_out_of_screen_anim)
        )
    }
}
