/*
 * Screen where the user types an authenticator code as the second factor, either to log in or to
 * confirm an action. Its arguments are the action id, the challenge, the origin screen and the
 * allowed methods. They are read from the incoming bundle on every access, so none of them is
 * cached. The presenter watches the code field's text stream to enable the button, and the button
 * click sends the code. Back and "another way" both rebuild the bundle and return to method
 * selection.
 */
package com.quarano.bank.ui.auth.input_verification_code.authenticator

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.disableWithAlpha
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.utils.KeyboardUtils
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_authenticator_two_fa.*

class AuthenticatorTwoFAActivity : BaseActivity(), AuthenticatorTwoFAView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    override val screenFrom: ScreenId?
        get() = incomingArguments?.getSerializable("auth_action_from") as? ScreenId
    override val actionId: String?
        get() = incomingArguments?.getString("auth_action_id")
    override val challengeId: String?
        get() = incomingArguments?.getString("auth_challenge")
    override val methods: ArrayList<LoginMethod>?
        get() = incomingArguments?.getSerializable("auth_methods") as? ArrayList<LoginMethod>
    // Only inputDigit1 is read, so the whole code has to sit in that one field.
    override val currentCode: String
        get() = inputDigit1.text.toString()

    private val presenter: AuthenticatorTwoFAPresenter = AuthenticatorTwoFAPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authenticator_two_fa)
        initViews()
        presenter.init(this)
        // Listeners are attached after init, so a tap reaches the presenter only once it has been
        // given this view.
        initListeners()
    }

    private fun initViews() {
        // A present action id means an action is being confirmed rather than a login, so the
        // button is titled confirm.
        if (actionId != null) {
            btnLogin.setTitle(resources.getString(R.string.confirm))
        }
        // The button starts disabled; CodeInputValidator enables it once the field holds exactly
        // CODE_LENGTH characters.
        btnLogin.disableWithAlpha()
        inputDigit1.requestFocus()

        KeyboardUtils().showKeyboard(this)
    }

    private fun initListeners() {
        btnLogin.onClick { presenter.onLoginClick() }
        inputChangeMethod.onSingleClick { presenter.onAnotherWayClick() }
    }

    override fun enableLoginButton(enabled: Boolean) {
        btnLogin.setEnabledWithAlpha(enabled)

        if (enabled) {
            // A full code needs no more typing, so the keyboard is hidden to uncover the button.
            KeyboardUtils().hideKeyboard(this, rootView)
        }
    }

    override fun showProgress(shown: Boolean) {
        progress.setVisibility(shown)
    }

    override val onCodeFlowable: Flowable<String>
        get() = inputDigit1.onChangeTextFlowable()

    override fun finish() {
        super.finish()
        // The pop slide animation plays on every finish, including the one triggered by back.
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }

    override fun showSnack(message: String) {
        SnackbarController().showSnackBar(this, message)
    }

    // Going back returns to the method selection screen with the current auth state
    override fun onBackPressed() {
        // Back reopens method selection with the same action, challenge and origin.
        navigator.openScreen(
            ScreenId.SELECT_AUTH_METHOD, Bundle().apply {
                putString("auth_action_id", actionId)
                putString("auth_challenge", challengeId)
                putSerializable("auth_action_from", screenFrom)
                // A fresh list is always stored, and it is empty when methods is null, so the next
                // screen never receives null here.
                putSerializable("auth_methods", ArrayList<LoginMethod>().apply { methods?.let { addAll(it) } })
            }, ScreenAnim(
                R.anim.animation_enter_horizontal_slide,
                R.anim.animation_exit_horizontal_slide
            )
        )
        finish()

        super.onBackPressed()
    }
}
