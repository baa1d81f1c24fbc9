/*
 * Drives the email two-factor screen. It watches the code field, runs a 60-second countdown before
 * a new code may be requested, and sends the code to the auth repository. Every subscription goes
 * into viewLifecycleDisposables. Callbacks fetch the view again, since it may be gone when a
 * request returns. A passed code either ends an action's flow with an event or, for a login, opens
 * the screen that the PIN use case picks.
 */
package com.quarano.bank.ui.auth.input_verification_code.email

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
import io.reactivex.Flowable
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit

/**
 * A login click is ignored unless the code has exactly this many characters, and no message is
 * shown.
 */
internal const val CODE_LENGTH = 6

private const val SEND_NEW_TIMER = 60L

class EmailTwoFAPresenterImpl : BasePresenterImpl<EmailTwoFAView>(), EmailTwoFAPresenter {

    private val authRepository = AppManager.repositoryManager.authRepository
    private val eventNotifier = AppManager.eventNotifier
    private val openPinScreenUseCase = OpenPinScreenUseCase()

    /**
     * The code was mailed when the challenge was made, so a new one may be asked for only after
     * the countdown.
     */
    override fun onInit(view: EmailTwoFAView) {
        viewLifecycleDisposables += view.getOnCodeFlowable()
            .subscribeIgnoringError(CodeInputValidator(view))
        startResendTimer()
    }

    private fun startResendTimer() {
        // intervalRange(0, 61, 0, 1s) emits 0 to 60, the first at once and then one each second.
        // The map turns these into 60, 59 … 0, so resend is enabled only on the last tick.
        viewLifecycleDisposables += Flowable.intervalRange(0, SEND_NEW_TIMER + 1, 0, 1, TimeUnit.SECONDS)
            .map { SEND_NEW_TIMER - it }
            .toMainThread()
            .subscribeIgnoringError {
                getView()?.updateTime(it)
                getView()?.enableResend(it == 0L)
            }
    }

    override fun onResendClick() {
        // Without a challenge id nothing is sent, and the link stays disabled from the tap.
        val challengeId = getView()?.getChallengeId() ?: return
        viewLifecycleDisposables += authRepository.repeatChallenge(challengeId)
            .toMainThread()
            .subscribe({ startResendTimer() }, { getView()?.enableResend(true) })
    }

    /**
     * A login goes on to the PIN screen; an action's code tells its screen through TWO_FA_PASSED.
     */
    override fun onLoginClick() {
        val view = getView() ?: return
        val challengeId = view.getChallengeId() ?: return
        val code = view.getCurrentCode()
        if (code.length != CODE_LENGTH) return
        view.showProgress(true)
        viewLifecycleDisposables += authRepository.completeChallenge(challengeId, code)
            .toMainThread()
            .subscribe({
                getView()?.showProgress(false)
                if (getView()?.getActionId() != null) notifyPassed() else openPinScreen()
            }, {
                getView()?.showProgress(false)
                // Only a ChallengeException shows the invalid-code message; other errors just hide
                // the progress.
                if (it is ChallengeException) getView()?.let { v -> v.showSnack(v.activity.getString(R.string.two_fa_error_invalid_code)) }
            })
    }

    private fun notifyPassed() {
        // The source screen is read from the arguments before this screen is finished.
        eventNotifier.notify(NotifiedEvent(NotifierEventType.TWO_FA_PASSED, getView()?.getScreenFrom()))
        getView()?.activity?.finish()
    }

    private fun openPinScreen() {
        // The use case picks the next screen. This and earlier activities in the task are finished
        // before that screen opens with no arguments.
        viewLifecycleDisposables += openPinScreenUseCase.execute()
            .toMainThread()
            .subscribeIgnoringError { screenId ->
                getView()?.activity?.finishAffinity()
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
