/*
 * Declares the presenter contract for the method-selection screen, which adds receiving the chosen
 * two-factor method to the base init.
 */
package com.quarano.bank.ui.auth.select_auth_method

import com.quarano.bank.common.enums.TwoFactorAuthorizationMethod
import com.quarano.bank.ui.base.BasePresenter

interface SelectAuthMethodPresenter : BasePresenter<SelectAuthMethodView> {

    fun onMethodSelected(type: TwoFactorAuthorizationMethod)
}
