/*
 * Declares the confirmation screen's three click callbacks: back, close and confirm.
 */
package com.quarano.bank.ui.buy_and_sell.buy.confirm

import com.quarano.bank.ui.base.BasePresenter

interface BuyCryptoConfirmPresenter : BasePresenter<BuyCryptoConfirmView> {
    fun onBackClick()
    fun onCloseClick()
    fun onConfirmClick()
}
