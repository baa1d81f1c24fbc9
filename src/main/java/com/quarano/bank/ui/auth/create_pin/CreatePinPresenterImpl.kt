/*
 * Gathers PIN digits tap by tap in a buffer that mirrors the view's dots. Once PIN_LENGTH digits
 * are in, it saves their hash through the auth repository, then opens the main screen and finishes
 * this activity.
 */
package com.quarano.bank.ui.auth.create_pin

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.PIN_LENGTH
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.auth.hashPin
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

class CreatePinPresenterImpl : BasePresenterImpl<CreatePinView>(), CreatePinPresenter {

    private val authRepository = AppManager.repositoryManager.authRepository

    private val pin = StringBuilder()

    override fun onInit(view: CreatePinView) {
    }

    /**
     * The fourth digit stores the PIN's hash and opens the main screen.
     */
    override fun onNumberClick(number: Int) {
        // Taps after the buffer is full are dropped, so savePin runs only once per full entry.
        if (pin.length >= PIN_LENGTH) return
        pin.append(number)
        getView()?.addNumber()
        if (pin.length == PIN_LENGTH) savePin()
    }

    override fun onRemoveClick() {
        // Removing from an empty entry does nothing and leaves the dots untouched.
        if (pin.isEmpty()) return
        pin.setLength(pin.length - 1)
        getView()?.removeNumber()
    }

    private fun savePin() {
        // The navigation callback runs on the main thread after the save completes, and a save
        // error is only printed.
        viewLifecycleDisposables += authRepository.savePassword(hashPin(pin.toString()))
            .toMainThread()
            .subscribeIgnoringError {
                getView()?.navigator?.openScreen(ScreenId.MAIN, null, ScreenAnim(
                    R.anim.animation_enter_horizontal_slide,
                    R.anim.animation_exit_horizontal_slide
                ))
                getView()?.activity?.finish()
            }
    }
}
