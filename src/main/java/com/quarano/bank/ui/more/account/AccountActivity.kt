/*
 * Runs the account settings screen: it inflates the layout, pushes the toolbar below the status
 * bar, binds itself to the presenter, then wires the back and logout taps. The presenter drives
 * the screen back through the AccountView methods that show the user's name, email and field
 * errors. Closing plays a horizontal slide pop animation.
 */
package com.quarano.bank.ui.more.account

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils

class AccountActivity : BaseActivity(), AccountView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private val presenter: AccountPresenter = AccountPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_account)
        initStatusBarPadding()
        // The presenter gets this view before any click listener is attached, so each tap reaches
        // a presenter that already holds the view.
        presenter.init(view = this)
        initClickListeners()
    }

    /**
     * Moves the toolbar below the status bar.
     */
    private fun initStatusBarPadding() {
        val toolbar = findViewById<RelativeLayout>(R.id.toolbarSettings)
        // The toolbar keeps the height set in the layout XML; only its top margin changes.
        val height = toolbar.layoutParams.height
        val layoutParams = LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            height
        ).apply {
            // For example, a 24dp status bar makes the toolbar start 24dp lower, with its own
            // height unchanged.
            topMargin = ResourcesUtils().getStatusBarHeight(this@AccountActivity)
        }
        findViewById<RelativeLayout>(R.id.toolbarSettings).layoutParams = layoutParams
    }

    private fun initClickListeners() {
        findViewById<AppCompatImageView>(R.id.imageViewBack).onClick {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.textViewLogout).onClick {
            presenter.onLogoutClicked()
        }
    }

    override fun setError(layout: TextInputLayout, @StringRes errorResId: Int?) {
        // A null resource id becomes an empty string rather than null.
        layout.error = errorResId?.let(::getString).orEmpty()
    }

    override fun setUserEmail(userEmail: String) {
        findViewById<AppCompatTextView>(R.id.textViewUserAccountEmail).text = userEmail
    }

    override fun setUserName(userFullName: String) {
        findViewById<AppCompatTextView>(R.id.textViewUserName).text = userFullName
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish(), so the slide animation applies to this closing
        // transition.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }

}
