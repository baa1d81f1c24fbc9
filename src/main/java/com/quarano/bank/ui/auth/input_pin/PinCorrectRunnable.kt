/*
 * Runnable that calls handlePinCorrect on the given presenter each time it runs.
 */
package com.quarano.bank.ui.auth.input_pin

internal class PinCorrectRunnable(val presenter: InputPinPresenterImpl) : Runnable {
    override fun run() = presenter.handlePinCorrect()
}
