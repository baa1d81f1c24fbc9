/*
 * A function object that forwards a tap on a view to the sign-in presenter's endpoints handler.
 */
package com.quarano.bank.ui.auth.sign_in

import android.view.View

internal class EndpointsClickAction(
    private val activity: SignInActivity
) : (View) -> Unit {

    override fun invoke(button: View) = activity.presenter.onEndpointsClick()
}
