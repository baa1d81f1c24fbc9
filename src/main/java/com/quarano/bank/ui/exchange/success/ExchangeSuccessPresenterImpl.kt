/*
 * Sends the user from the success screen back to the main screen, on both continue and Back, after
 * clearing the activity stack.
 */
package com.quarano.bank.ui.exchange.success

import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId

class ExchangeSuccessPresenterImpl : BasePresenterImpl<ExchangeSuccessView>(),
    ExchangeSuccessPresenter {

    override fun onInit(view: ExchangeSuccessView) { }

    override fun onNextClick() {
        // Finishing the stack first keeps the exchange screens out of the back history.
        getView()?.activity?.finishAffinity()
        getView()?.navigator?.openScreen(ScreenId.MAIN)
    }

    /**
     * Back is handled the same way and then returns true.
     */
    override fun onBackPress(): Boolean {
        getView()?.activity?.finishAffinity()
        getView()?.navigator?.openScreen(ScreenId.MAIN)
        return true
    }
}
