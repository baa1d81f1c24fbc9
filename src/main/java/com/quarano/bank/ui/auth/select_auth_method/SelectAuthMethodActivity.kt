/*
 * Shows the screen where the user picks email, authenticator or backup as the two-factor method,
 * and passes the choice to the presenter. The origin screen, action id, method list and challenge
 * id are read from incomingArguments again on every access, and the presenter reaches them through
 * SelectAuthMethodView. In onCreate the layout is set, then presenter.init runs, and only then are
 * the click listeners attached.
 */
package com.quarano.bank.ui.auth.select_auth_method

import android.os.Bundle
import android.widget.LinearLayout
import com.quarano.bank.R
import com.quarano.bank.common.enums.TwoFactorAuthorizationMethod
import com.quarano.bank.extentions.disableForSecond
import com.quarano.bank.extentions.onClick
import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.PatternButtonView

class SelectAuthMethodActivity : BaseActivity(), SelectAuthMethodView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private val presenter: SelectAuthMethodPresenter = SelectAuthMethodPresenterImpl()

    override val screenFrom: ScreenId?
        get() = incomingArguments?.getSerializable("auth_action_from") as? ScreenId

    override val actionId: String?
        get() = incomingArguments?.getString("auth_action_id")

    /**
     * The cast gives null when the argument is absent or is not an ArrayList; the element type is
     * not checked.
     */
    override val methods: ArrayList<LoginMethod>?
        get() = incomingArguments?.getSerializable("auth_methods") as? ArrayList<LoginMethod>

    override val challengeId: String?
        get() = incomingArguments?.getString("auth_challenge")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_auth_method)
        presenter.init(this)
        initListeners()
    }

    private fun initListeners() {
        findViewById<LinearLayout>(R.id.selectAuthMethodEmail).onClick {
            // All three option rows, not just the tapped one, go through disableForSecond before
            // the choice reaches the presenter.
            disableMethodsForSecond()
            presenter.onMethodSelected(TwoFactorAuthorizationMethod.EMAIL)
        }
        findViewById<LinearLayout>(R.id.selectAuthMethodAuthenticator).onClick {
            disableMethodsForSecond()
            presenter.onMethodSelected(TwoFactorAuthorizationMethod.AUTHENTICATOR)
        }
        findViewById<LinearLayout>(R.id.selectAuthMethodBackup).onClick {
            disableMethodsForSecond()
            presenter.onMethodSelected(TwoFactorAuthorizationMethod.BACKUP)
        }

        // Cancel goes through onBackPressed so it closes with the same slide transition as the
        // system back action.
        findViewById<PatternButtonView>(R.id.btnCancel).onClick {
            onBackPressed()
        }
    }

    private fun disableMethodsForSecond() {
        findViewById<LinearLayout>(R.id.selectAuthMethodEmail).disableForSecond()
        findViewById<LinearLayout>(R.id.selectAuthMethodAuthenticator).disableForSecond()
        findViewById<LinearLayout>(R.id.selectAuthMethodBackup).disableForSecond()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The pop animation is set after the default back handling, which finishes the activity,
        // so it applies to that exit.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }
}
