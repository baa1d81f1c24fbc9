/*
 * The view contract through which the presenter pushes interest rates, keyed by currency type, to
 * the screen.
 */
package com.quarano.bank.ui.auth.welcome

import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.ui.auth.welcome.adapter.InterestRate
import com.quarano.bank.ui.base.BaseView

interface WelcomeView : BaseView {

    fun updateRate(rates: Map<CurrencyType, InterestRate>)
}
