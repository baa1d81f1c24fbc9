/*
 * Runs the email two-factor screen, which has one code field, a login or confirm button, a resend
 * link with a countdown and a link to choose another method. It reads the action id, challenge id,
 * source screen and offered methods from its incoming arguments. It passes clicks and code changes
 * to EmailTwoFAPresenterImpl, which updates the countdown, buttons, progress and errors through
 * EmailTwoFAView. Going back, or choosing another way, reopens method selection with the same
 * arguments.
 */
package com.quarano.bank.ui.auth.input_verification_code.email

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
import com.quarano.bank.utils.DateUtils
import com.quarano.bank.utils.KeyboardUtils
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_email_two_fa.*

class EmailTwoFAActivity : BaseActivity(), EmailTwoFAView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: EmailTwoFAPresenter = EmailTwoFAPresenterImpl()

    // Each getter returns null when the arguments or the key are missing, or when the stored value
    // has another type.
    override fun getScreenFrom() = incomingArguments?.getSerializable("auth_action_from") as? ScreenId

    override fun getActionId() = incomingArguments?.getString("auth_action_id")

    override fun getChallengeId() = incomingArguments?.getString("auth_challenge")

    // The cast checks only that the value is an ArrayList; the element type is not checked at run
    // time.
    override fun getMethods() =
            @Suppress("UNCHECKED_CAST")
            incomingArguments?.getSerializable("auth_methods") as? ArrayList<LoginMethod>

    override fun getOnCodeFlowable(): Flowable<String> = inputDigit1.onChangeTextFlowable()

    private val dateUtils = DateUtils()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first because initViews and initListeners reach its views.
        setContentView(R.layout.activity_email_two_fa)
        initViews()
        presenter.init(this)
        initListeners()
    }

    private fun initViews() {
        // An action id means the code confirms an action, not a login, so the button reads
        // confirm.
        if (getActionId() != null) {
            btnLogin.setTitle(resources.getString(R.string.confirm))
        }

        // Both start disabled: the presenter's countdown enables resend when it reaches zero, and
        // login is enabled through enableLoginButton.
        inputReceiveSendNew.disableWithAlpha()
        btnLogin.disableWithAlpha()
        inputDigit1.requestFocus()
        KeyboardUtils().showKeyboard(this)
    }

    private fun initListeners() {
        inputReceiveSendNew.onClick {
            // The link is disabled at once so repeated taps do not request several codes; the
            // presenter enables it again on failure or when the next countdown ends.
            it.disableWithAlpha()
            presenter.onResendClick()
        }

        btnLogin.onClick {
            presenter.onLoginClick()
        }

        inputChangeMethod.onSingleClick {
            presenter.onAnotherWayClick()
        }
    }

    override fun enableResend(enabled: Boolean) = inputReceiveSendNew.setEnabledWithAlpha(enabled)

    override fun updateTime(time: Long) {
        // time is the seconds left: 0 shows the plain message, and 45 is passed on as 45000
        // milliseconds for formatting.
        inputReceiveInfo.text = if (time == 0L) {
            getString(R.string.can_receive_new)
        } else {
            getString(R.string.can_receive_new_time, dateUtils.getFormattedDuration(time * 1000L))
        }
    }

    override fun getCurrentCode() = inputDigit1.text.toString()

    override fun enableLoginButton(enabled: Boolean) {
        btnLogin.setEnabledWithAlpha(enabled)

        if (enabled) {
            KeyboardUtils().hideKeyboard(this, rootView)
        }
    }

    override fun showProgress(shown: Boolean) = progress.setVisibility(shown)

    override fun showSnack(message: String) = SnackbarController().showSnackBar(this, message)

    override fun finish() {
        super.finish()
        // This pop animation also applies when the presenter finishes the screen after an action's
        // code passes.
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }

    override fun onBackPressed() {
        navigator.openScreen(
                ScreenId.SELECT_AUTH_METHOD,
                Bundle().apply {
                    putString("auth_action_id", getActionId())
                    putString("auth_challenge", getChallengeId())
                    putSerializable("auth_action_from", getScreenFrom())
                    // The methods are copied into a new list, which is empty when none were
                    // passed, so the selection screen always gets a list.
                    putSerializable("auth_methods", ArrayList<LoginMethod>().apply { getMethods()?.let { addAll(it) } })
                },
                ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
        )
        finish()
        super.onBackPressed()
    }

}
