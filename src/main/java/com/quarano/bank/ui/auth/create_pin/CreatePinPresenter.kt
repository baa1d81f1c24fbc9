package com.quarano.bank.ui.auth.create_pin

import com.quarano.bank.ui.base.BasePresenter

/**
 * Receives keypad input from the PIN screen: digit taps and removals.
 */
interface CreatePinPresenter : BasePresenter<CreatePinView> {
    fun onNumberClick(number: Int)

    fun onRemoveClick()
}
