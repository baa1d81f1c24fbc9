/*
 * Handles the failed-exchange screen's actions. Continue and Back both clear the activity stack
 * and open the main screen, while contact opens the Intercom messenger.
 */
package com.quarano.bank.ui.exchange.failed

import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import io.intercom.android.sdk.Intercom

class ExchangeFailedPresenterImpl : BasePresenterImpl<ExchangeFailedView>(),
    ExchangeFailedPresenter {

    override fun onInit(view: ExchangeFailedView) { }

    override fun onNextClick() {
        // finishAffinity closes this activity and the activities below it that share its affinity,
        // so Back cannot return to the exchange flow.
        getView()?.activity?.finishAffinity()
        getView()?.navigator?.openScreen(ScreenId.MAIN)
    }

    override fun onContactUsClick() {
        Intercom.client().displayMessenger()
    }

    /**
     * Back navigates exactly as onNextClick does and then returns true.
     */
    override fun onBackPress(): Boolean {
        getView()?.activity?.finishAffinity()
        getView()?.navigator?.openScreen(ScreenId.MAIN)
        return true
    }
}
