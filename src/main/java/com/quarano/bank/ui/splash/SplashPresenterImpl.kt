/*
 * Decides the first screen at start-up. After at least one second it reads the stored API token
 * and first-open flag. A first open goes to welcome and a blank token goes to sign in. Otherwise
 * it loads the user, starts Intercom support and refreshes the token, then picks a PIN screen by
 * whether a password is stored. Every screen change also finishes the splash activity.
 */
package com.quarano.bank.ui.splash

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.cloud_messaging.use_cases.RetrievePushTokenUseCase
import com.quarano.bank.cloud_messaging.use_cases.UpdatePushTokenUseCase
import com.quarano.bank.cloud_messaging.use_cases.impl.RetrievePushTokenUseCaseImpl
import com.quarano.bank.cloud_messaging.use_cases.impl.UpdatePushTokenUseCaseImpl
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.subscribeIgnoringResult
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.extentions.zipFourSingles
import com.quarano.bank.ui.balance.use_case.LoadRemoteTokenSellTimerUseCase
import com.quarano.bank.ui.balance.use_case.LoadRemoteTokenSellTimerUseCaseImpl
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.ui.splash.use_cases.InitIntercomSupportUseCase
import com.quarano.bank.ui.splash.use_cases.InitIntercomSupportUseCaseImpl
import com.quarano.bank.ui.splash.view_controllers.MapIncomingPushViewController
import com.quarano.bank.ui.splash.view_controllers.MapIncomingPushViewControllerImpl
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

class SplashPresenterImpl : BasePresenterImpl<SplashView>(), SplashPresenter {
    private val authRepository = AppManager.repositoryManager.authRepository
    private val pushViewController: MapIncomingPushViewController = MapIncomingPushViewControllerImpl()
    private val retrievePushTokenUseCase: RetrievePushTokenUseCase = RetrievePushTokenUseCaseImpl()
    private val updatePushTokenUseCase: UpdatePushTokenUseCase = UpdatePushTokenUseCaseImpl()
    private val loadTokenSellTimerUseCase: LoadRemoteTokenSellTimerUseCase = LoadRemoteTokenSellTimerUseCaseImpl()
    /**
     * This is assigned in onInit because it needs the view's application, and it must be set
     * before checkIfAuthNeeded runs.
     */
    private lateinit var initSupportUseCase: InitIntercomSupportUseCase

    override fun onInit(view: SplashView) {
        // If the view has no activity, null is passed as the application.
        initSupportUseCase = InitIntercomSupportUseCaseImpl(view.activity?.application)
        checkIfAuthNeeded()
    }

    private fun checkIfAuthNeeded() {
        val timerObservable = Single.timer(1000L, TimeUnit.MILLISECONDS)

        // zip emits only after all four sources succeed, so the one-second timer sets a minimum
        // splash duration. The timer and sell-timer results are discarded, so the sell-timer only
        // has to finish, or fail, before navigation. If the token or first-open read fails, sign
        // in opens.
        val observable = zipFourSingles(
                timerObservable,
                authRepository.getApiToken(),
                authRepository.isFirstTimeOpened(),
                loadTokenSellTimerUseCase.execute().onErrorReturnItem(emptyList()),
                { _, token, firstTimeOpened, _ -> Pair(token, firstTimeOpened) }
        ).toMainThread()

        viewLifecycleDisposables += observable.subscribe({
            val (token, isFirstOpening) = it
            // The first-open check wins over the token, so a stored token still leads to welcome
            // on a first open.
            if (isFirstOpening) {
                openWelcomeScreen()
            } else if (token.isBlank()) {
                openScreen(ScreenId.SIGN_IN)
            } else {
                // The token is set before loadUser so that request carries it. The order is user,
                // then Intercom init, then token refresh, then completion; a failure (no network,
                // say) opens sign in.
                AppManager.apiManager.updateToken(token)
                viewLifecycleDisposables += authRepository.loadUser()
                        .flatMapCompletable { initSupportUseCase.execute() }
                        .andThen(authRepository.refreshToken())
                        .toMainThread()
                        .subscribe({ completeAuthFlow() }, { openScreen(ScreenId.SIGN_IN) })
            }
        }, { openScreen(ScreenId.SIGN_IN) })
    }

    private fun openWelcomeScreen() {
        // Welcome is opened from setAppOpened's success callback, so it opens only after that call
        // completes.
        viewLifecycleDisposables += authRepository.setAppOpened()
                .toMainThread()
                .subscribeIgnoringError { openScreen(ScreenId.WELCOME) }
    }

    /**
     * The push-token sync is not added to viewLifecycleDisposables, and openPinScreen runs right
     * away without waiting for it.
     */
    private fun completeAuthFlow() {
        retrievePushTokenUseCase
                .execute()
                .flatMapCompletable { updatePushTokenUseCase.execute(it) }
                .subscribeIgnoringResult()
        openPinScreen()
    }

    private fun openPinScreen() {
        // An empty stored password means no PIN exists yet. For example, "" maps to true and opens
        // CREATE_PIN, while any other value opens INPUT_PIN.
        val observable = authRepository.getPassword()
                .map { it.isEmpty() }
                .toMainThread()

        viewLifecycleDisposables += observable.subscribeIgnoringError { createPinNeeded ->
            if (createPinNeeded) openScreen(ScreenId.CREATE_PIN) else openScreen(ScreenId.INPUT_PIN)
        }
    }

    /**
     * Navigation happens only while a view is attached. The splash activity is then finished, so
     * it leaves the back stack.
     */
    private fun openScreen(screenId: ScreenId) {
        getView()?.let {
            val anim = ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
            // The pushViewController mapping gets the view and the target screen, so the launching
            // push can shape what is passed to that screen.
            it.navigator?.openScreen(screenId, pushViewController.map(getView(), screenId), anim)
        }
        getView()?.activity?.finish()
    }
}
