/*
 * Checks an entered PIN against the stored hash. Digits build up in a buffer that mirrors the
 * view's dots, and the full entry's hash is compared with the one read from the auth repository. A
 * match, like a successful fingerprint, opens the main screen with the push that opened the app,
 * and forgetting the PIN logs out and returns to sign-in.
 */
package com.quarano.bank.ui.auth.input_pin

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.OPENING_PUSH_MODEL
import com.quarano.bank.common.PIN_LENGTH
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.auth.hashPin
import com.quarano.bank.ui.auth.input_pin.controllers.BiometricController
import com.quarano.bank.ui.auth.input_pin.controllers.BiometricControllerImpl
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign
import java.lang.ref.WeakReference

class InputPinPresenterImpl : BasePresenterImpl<InputPinView>(), InputPinPresenter {

    private val authRepository = AppManager.repositoryManager.authRepository

    private val handler = Handler(Looper.getMainLooper())

    private val pin = StringBuilder()

    /**
     * Set in onInit, so calling onFingerprintClick before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var biometricController: BiometricController

    override fun onInit(view: InputPinView) {
        // The weak references keep the controller from holding the view and presenter reachable.
        biometricController = BiometricControllerImpl(WeakReference(view), WeakReference(this))
        view.setFingerprintEnabled(biometricController.isFingerprintEnabled())
    }

    /**
     * The fourth digit compares the entry's hash with the stored one. A wrong PIN shakes the dots
     * and starts the entry again.
     */
    override fun onNumberClick(number: Int) {
        if (pin.length >= PIN_LENGTH) return
        pin.append(number)
        getView()?.addNumber()
        // A short entry only adds a dot, and the check starts when the length reaches PIN_LENGTH.
        if (pin.length < PIN_LENGTH) return
        val enteredHash = hashPin(pin.toString())
        viewLifecycleDisposables += authRepository.getPassword()
            .toMainThread()
            .subscribeIgnoringError { storedHash ->
                if (storedHash == enteredHash) {
                    // Posted so the fourth dot is drawn before the screen changes.
                    handler.post(PinCorrectRunnable(this))
                } else {
                    // Clearing the buffer lets onNumberClick and onRemoveClick accept a new entry
                    // again.
                    pin.setLength(0)
                    getView()?.showPinInvalidView()
                    getView()?.resetPinInput()
                }
            }
    }

    override fun onRemoveClick() {
        // A full entry cannot be edited while its check is running.
        if (pin.isEmpty() || pin.length >= PIN_LENGTH) return
        pin.setLength(pin.length - 1)
        getView()?.removeNumber()
    }

    /**
     * Logs out, so the user signs in again and then creates a new PIN.
     */
    override fun onForgotPinClick() {
        getView()?.showProgressDialog(true)
        viewLifecycleDisposables += authRepository.logout()
            .subscribe({
                getView()?.showProgressDialog(false)
                // finishAffinity closes this task's activities before sign-in opens, so back does
                // not return to the PIN screen.
                getView()?.activity?.finishAffinity()
                getView()?.navigator?.openScreen(ScreenId.SIGN_IN)
            }, {
                // On failure only the progress is hidden, and the user stays on this screen.
                getView()?.showProgressDialog(false)
            })
    }

    override fun onFingerprintClick() = biometricController.authenticate()

    /**
     * A fingerprint takes the same exit as a matching PIN.
     */
    override fun onFingerprintSuccess() = handlePinCorrect()

    /**
     * Opens the main screen, handing on the push that opened the app.
     */
    fun handlePinCorrect() {
        // With no view attached, nothing opens.
        val view = getView() ?: return
        view.navigator.openScreen(ScreenId.MAIN, Bundle().apply { putSerializable(OPENING_PUSH_MODEL, view.pushModel) },
            ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide))
        view.activity.finish()
    }
}
