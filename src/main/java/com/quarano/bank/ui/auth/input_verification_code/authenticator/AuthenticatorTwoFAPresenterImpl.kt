/*
 * Presenter for the authenticator code screen. It enables the button as the code grows, sends a
 * full code to complete the challenge and then routes by whether an action id is present. All
 * subscriptions go into viewLifecycleDisposables. Results arrive on the main thread and fetch the
 * view again, because it may be gone by then.
 */
package com.quarano.bank.ui.auth.input_verification_code.authenticator

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.network.errors.exceptions.auth.ChallengeException
import com.quarano.bank.ui.auth.OpenPinScreenUseCase
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

/**
 * Authenticator code length.
 */
internal const val CODE_LENGTH = 6

class AuthenticatorTwoFAPresenterImpl : BasePresenterImpl<AuthenticatorTwoFAView>(), AuthenticatorTwoFAPresenter {

    private val authRepository = AppManager.repositoryManager.authRepository
    private val eventNotifier = AppManager.eventNotifier
    private val openPinScreenUseCase = OpenPinScreenUseCase()

    override fun onInit(view: AuthenticatorTwoFAView) {
        // Every text change runs CodeInputValidator, so the button follows the code length; stream
        // errors are ignored.
        viewLifecycleDisposables += view.onCodeFlowable.subscribeIgnoringError(CodeInputValidator(view))
    }

    /**
     * A login goes on to the PIN screen; an action's code tells its screen through TWO_FA_PASSED.
     */
    override fun onLoginClick() {
        val view = getView() ?: return
        val challengeId = view.challengeId ?: return
        val code = view.currentCode
        // For example, a five-digit "12345" returns here with no request sent and no progress
        // shown.
        if (code.length != CODE_LENGTH) return
        view.showProgress(true)
        viewLifecycleDisposables += authRepository.completeChallenge(challengeId, code)
            .toMainThread()
            .subscribe({
                getView()?.showProgress(false)
                if (getView()?.actionId != null) notifyPassed() else openPinScreen()
            }, {
                getView()?.showProgress(false)
                // Only a ChallengeException shows the invalid-code snack; any other error just
                // hides the progress.
                if (it is ChallengeException) getView()?.let { v -> v.showSnack(v.activity.getString(R.string.two_fa_error_invalid_code)) }
            })
    }

    private fun notifyPassed() {
        // The event carries the origin screen taken from the arguments, which may be null.
        eventNotifier.notify(NotifiedEvent(NotifierEventType.TWO_FA_PASSED, getView()?.screenFrom))
        getView()?.activity?.finish()
    }

    private fun openPinScreen() {
        viewLifecycleDisposables += openPinScreenUseCase.execute()
            .toMainThread()
            .subscribeIgnoringError { screenId ->
                getView()?.activity?.finishAffinity()
                // finishAffinity has already closed this activity and those below it with the same
                // affinity, so back cannot return to them from the opened screen.
                getView()?.navigator?.openScreen(screenId, null, ScreenAnim(
                    R.anim.animation_enter_horizontal_slide,
                    R.anim.animation_exit_horizontal_slide
                ))
            }
    }

    /**
     * The same as back: the method choice, with this screen's state.
     */
    override fun onAnotherWayClick() {
        getView()?.activity?.onBackPressed()
    }
}
