/*
 * Hosts the sign-in form: login and password fields, a sign-in button, sign-up and forgot-password
 * links, and a dialog for switching environments that opens from a tap on the title. The activity
 * only wires views to SignInPresenter, which reads field text and change streams through
 * SignInView and calls back into setLoginEnabled, setError, showSnack and the dialog methods.
 * onCreate sets the layout, disables the button and attaches listeners before presenter.init, so
 * the presenter starts with the button off and with every listener already in place.
 */
package com.quarano.bank.ui.auth.sign_in

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.disableWithAlpha
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.ui.auth.sign_in.adapter.EndpointsAdapter
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.PatternButtonView
import com.quarano.bank.utils.KeyboardUtils
import io.reactivex.Flowable

class SignInActivity : BaseActivity(), SignInView {

    override var navigator: Navigator = ScreenNavigatorImpl(this)

    /**
     * Each read looks up the field and calls onChangeTextFlowable again, so a subscriber should
     * keep the Flowable it gets.
     */
    override val loginChangeFlowable: Flowable<String>
        get() = findViewById<TextInputEditText>(R.id.etSignInLogin).onChangeTextFlowable()

    override val passwordChangeFlowable: Flowable<String>
        get() = findViewById<TextInputEditText>(R.id.etSignInPassword).onChangeTextFlowable()

    /**
     * Null when the field's text is null; otherwise the current text, which may be empty.
     */
    override val login: String?
        get() = findViewById<TextInputEditText>(R.id.etSignInLogin).text?.toString()

    override val password: String?
        get() = findViewById<TextInputEditText>(R.id.etSignInPassword).text?.toString()

    override val loginTextLayout: TextInputLayout
        get() = findViewById(R.id.signInLoginLayout)

    override val passwordTextLayout: TextInputLayout
        get() = findViewById(R.id.signInPassLayout)

    private var envsDialog: Dialog? = null

    /**
     * Internal rather than private so EndpointsClickAction can call into it.
     */
    internal val presenter: SignInPresenter =
        SignInPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        initViews()
        initListeners()
        presenter.init(this)
    }

    private fun initViews() {
        findViewById<PatternButtonView>(R.id.btnSignIn).disableWithAlpha()
        underlineTextView(findViewById(R.id.signInForgotPassword), R.string.sign_in_action_forgot)
        underlineTextView(findViewById(R.id.btnSignUp), R.string.sign_in_action_login_register)
    }

    /**
     * Underlines the whole string, since the span runs from 0 to its full length with no flags.
     */
    private fun underlineTextView(textView: TextView, messageId: Int) {
        val spannableString = SpannableString(resources.getString(messageId))
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            spannableString.length,
            0
        )

        textView.text = spannableString
    }

    private fun initListeners() {
        findViewById<PatternButtonView>(R.id.btnSignIn).onClick { presenter.onSignInClick() }
        findViewById<TextView>(R.id.btnSignUp).onClick { presenter.onSignUpClick() }
        findViewById<TextView>(R.id.signInForgotPassword).onClick { presenter.onForgotPasswordClick() }
        // A tap on the title goes through EndpointsClickAction to presenter.onEndpointsClick,
        // which may open the environment dialog.
        findViewById<TextView>(R.id.signInTitle).onClick(EndpointsClickAction(this))

        // Each field is validated when it loses focus, not on every keystroke.
        findViewById<TextInputEditText>(R.id.etSignInLogin)
            .setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) presenter.validateEmail() }
        findViewById<TextInputEditText>(R.id.etSignInPassword)
            .setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) presenter.validatePassword() }
        // On the keyboard's Done action, sign-in starts only if presenter.isAllValid() is true;
        // the keyboard is hidden first, and returning true marks the event as handled.
        findViewById<TextInputEditText>(R.id.etSignInPassword)
            .setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && presenter.isAllValid()) {
                    KeyboardUtils().hideKeyboard(this, view)
                    presenter.onSignInClick()
                    return@setOnEditorActionListener true
                }
                // Any other action, or Done with invalid input, revalidates the password and
                // returns false so the default editor handling goes on.
                presenter.validatePassword()

                false
            }
    }

    override fun setLoginEnabled(isEnabled: Boolean) {
        findViewById<PatternButtonView>(R.id.btnSignIn).setEnabledWithAlpha(isEnabled)
    }

    override fun setError(layout: TextInputLayout, errorMessageId: Int?) {
        // A null id clears the error by setting an empty message.
        val message = errorMessageId?.let { getString(it) } ?: ""
        layout.error = message
    }

    override fun showSnack(message: String) {
        SnackbarController().showSnackBar(this, message)
    }

    override fun showSnack(messageId: Int) {
        SnackbarController().showSnackBar(this, getString(messageId))
    }

    /**
     * The dialog is shown first, and its RecyclerView then gets a layout manager and an adapter
     * built from the list, the selected environment and the presenter's ItemClick.
     */
    override fun showChangeEndpointDialog(listEnvironments: List<Environment>, selected: Environment) {
        val list = RecyclerView(this)
        // The shown dialog is kept in envsDialog so hideEnvsDialog can dismiss it later.
        envsDialog = AlertDialog.Builder(this).setView(list).show()

        val adapter = EndpointsAdapter(listEnvironments, selected, presenter.onEndpointItemClick())
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun hideEnvsDialog() {
        // With no dialog stored this does nothing, and clearing the field after dismissing means a
        // repeat call does nothing as well.
        envsDialog?.dismiss()
        envsDialog = null
    }
}
