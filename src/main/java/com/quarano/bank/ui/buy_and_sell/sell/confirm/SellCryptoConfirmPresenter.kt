/*
 * Receives the confirm screen's back, close and confirm taps once it is bound to its view.
 */
package com.quarano.bank.ui.buy_and_sell.sell.confirm

import com.quarano.bank.ui.base.BasePresenter

interface SellCryptoConfirmPresenter : BasePresenter<SellCryptoConfirmView> {

    fun onBackClick()
    fun onCloseClick()
    fun onConfirmClick()
}
