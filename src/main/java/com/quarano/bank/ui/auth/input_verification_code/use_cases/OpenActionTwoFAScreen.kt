/*
 * Builds the arguments for a 2FA code screen from a login response and opens that screen with a
 * horizontal slide. GetTwoFAScreenToOpenUseCase picks the screen from the response's methods.
 */
package com.quarano.bank.ui.auth.input_verification_code.use_cases

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.common.AUTH_ACTION_FROM
import com.quarano.bank.common.AUTH_ACTION_ID
import com.quarano.bank.network.api.responses.LoginResponse
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.navigation.base.ScreenAnim

/**
 * Opens the 2FA screen of the challenge created for [actionId]; once the code passes, that screen
 * notifies TWO_FA_PASSED with [from].
 */
fun Navigator.openActionTwoFAScreen(actionId: String, response: LoginResponse, from: ScreenId) {
    // The same method list both chooses the screen and is handed to it.
    openScreen(
        GetTwoFAScreenToOpenUseCase().execute(response.methods),
        Bundle().apply {
            putString(AUTH_ACTION_ID, actionId)
            // A response without a challenge stores a null id under this key.
            putString("auth_challenge", response.challenge?.id)
            putSerializable(AUTH_ACTION_FROM, from)
            // putSerializable needs a Serializable list, so the methods are copied into an
            // ArrayList; null methods become an empty list.
            putSerializable("auth_methods", ArrayList(response.methods.orEmpty()))
        },
        ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
    )
}
