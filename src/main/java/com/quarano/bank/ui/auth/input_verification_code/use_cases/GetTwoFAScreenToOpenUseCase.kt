/*
 * Picks which two-factor screen to open from the first login method offered, falling back to the
 * email screen.
 */
package com.quarano.bank.ui.auth.input_verification_code.use_cases

import com.quarano.bank.common.enums.TwoFactorAuthorizationMethod
import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.ui.navigation.ScreenId

class GetTwoFAScreenToOpenUseCase {

    private val screens = mapOf(
        TwoFactorAuthorizationMethod.EMAIL to ScreenId.EMAIL_TWO_FA,
        TwoFactorAuthorizationMethod.AUTHENTICATOR to ScreenId.AUTHENTICATOR_TWO_FA
    )

    fun execute(methods: List<LoginMethod>?): ScreenId {
        // Only the first method counts; a null or empty list, or a method missing from screens,
        // yields EMAIL_TWO_FA.
        return methods?.firstOrNull()?.let { screens[it.authMethod] } ?: ScreenId.EMAIL_TWO_FA
    }
}
