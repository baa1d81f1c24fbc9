/*
 * Runs the welcome screen: it shows the interest rate for each currency and opens sign-in or
 * sign-up with a horizontal slide.
 */
package com.quarano.bank.ui.auth.welcome

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.auth.welcome.adapter.InterestRate
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

class WelcomePresenterImpl : BasePresenterImpl<WelcomeView>(), WelcomePresenter {

    private val bankRepository = AppManager.repositoryManager.bankRepository

    /**
     * The rates come from the bank currencies call. Each currency shows its savings rate, the
     * highest it earns, as "<rate>%". A failed load leaves the layout's placeholders.
     */
    override fun onInit(view: WelcomeView) {
        // The response is flattened into items, each turned into an InterestRate. The items are
        // then collected into one map keyed by InterestRateCurrencyMapper, so the view gets the
        // map once, after all items. A missing minArrival becomes an empty string, and a savings
        // value of 4.5 is shown as "4.5%".
        viewLifecycleDisposables += bankRepository.loadInterestRates()
            .flattenAsFlowable(InterestRateListMapper)
            .map { InterestRate(it.currency, it.minArrival ?: "", "${it.interestSavings}%") }
            .toMap(InterestRateCurrencyMapper)
            .toMainThread()
            .subscribeIgnoringError { getView()?.updateRate(it) }
    }

    override fun onSignInClick() = openScreen(ScreenId.SIGN_IN)

    override fun onSignUpClick() = openScreen(ScreenId.SIGN_UP)

    private fun openScreen(screenId: ScreenId) {
        getView()?.navigator?.openScreen(screenId, null, ScreenAnim(
            R.anim.animation_enter_horizontal_slide,
            R.anim.animation_exit_horizontal_slide
        ))
    }
}
