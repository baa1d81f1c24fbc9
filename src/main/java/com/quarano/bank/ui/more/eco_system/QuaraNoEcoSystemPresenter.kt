/*
 * Contract with one callback per ecosystem tile, none of which takes arguments or returns a value.
 */
package com.quarano.bank.ui.more.eco_system

import com.quarano.bank.ui.base.BasePresenter

interface QuaraNoEcoSystemPresenter : BasePresenter<QuaraNoEcoSystemView> {

    fun onQuaraNoClick()

    fun onBankClick()

    fun onExchangeClick()

    fun onWalletClick()

    fun onPaymentClick()

    fun onSchoolClick()
}
