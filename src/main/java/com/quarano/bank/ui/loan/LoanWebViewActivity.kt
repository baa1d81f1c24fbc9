/*
 * Shows a loan page in a configured WebView, with back and close buttons and a progress bar. The
 * page address comes from the "transaction_url" launch argument. onCreate inflates the layout,
 * pads the root for the status bar and configures the WebView. Only then does it hand itself to
 * the presenter, so the settings are already in place when the presenter receives the view. After
 * that, the presenter drives the screen through showProgress and loadUrl and receives the button
 * presses.
 */
package com.quarano.bank.ui.loan

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils

class LoanWebViewActivity : BaseActivity(), LoanWebView {

    private val presenter: LoanWebViewPresenter = LoanWebViewPresenterImpl()
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    /**
     * Read from the launch arguments on each access; missing arguments or a missing key give an
     * empty string instead of null.
     */
    override val transactionUrl: String
        get() = (incomingArguments?.getString("transaction_url") ?: "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Process-wide setting: WebViews draw the whole document, not only the visible part. It
        // applies only to WebViews created afterwards, so it comes before the layout.
        WebView.enableSlowWholeDocumentDraw()
        setContentView(R.layout.activity_load_webview)
        initStatusBarPadding()
        initWebView()
        presenter.init(this)
        initListeners()
    }

    /**
     * Each call adds the status bar height on top of the current top padding again, so it runs
     * once, from onCreate.
     */
    private fun initStatusBarPadding() {
        findViewById<ConstraintLayout>(R.id.loanCryptoRoot).setPadding(
            findViewById<ConstraintLayout>(R.id.loanCryptoRoot).paddingLeft,
            findViewById<ConstraintLayout>(R.id.loanCryptoRoot).paddingTop + ResourcesUtils().getStatusBarHeight(
                this
            ),
            findViewById<ConstraintLayout>(R.id.loanCryptoRoot).paddingRight,
            findViewById<ConstraintLayout>(R.id.loanCryptoRoot).paddingBottom
        )
    }

    private fun initWebView() {
        // Third-party cookies are enabled for this one WebView.
        CookieManager.getInstance()
            .setAcceptThirdPartyCookies(findViewById(R.id.loanWebView), true)

        findViewById<WebView>(R.id.loanWebView).let { web ->
            with(web.settings) {
                // Overview mode is on while the wide viewport is off, and both pinch zoom and the
                // zoom controls are turned off.
                loadWithOverviewMode = true
                useWideViewPort = false
                setSupportZoom(false)
                builtInZoomControls = false
                // JavaScript and DOM storage are on so the loaded page's scripts can run and keep
                // local state.
                javaScriptEnabled = true
                domStorageEnabled = true
            }
        }
    }

    private fun initListeners() {
        findViewById<AppCompatImageView>(R.id.loanCryptoBack).onClick { presenter.onBackClick() }
        findViewById<AppCompatImageView>(R.id.loanCryptoClose).onClick { presenter.onCloseClick() }
    }

    override val webView: WebView
        get() = findViewById(R.id.loanWebView)

    override fun showProgress(isShown: Boolean) {
        findViewById<ProgressBar>(R.id.loanCryptoProgress).setVisibility(isShown)
    }

    override fun loadUrl(url: String) {
        findViewById<WebView>(R.id.loanWebView).loadUrl(url)
    }

    /**
     * The pop slide animations are set right after super.finish(), so closing the screen slides it
     * out horizontally.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }
}
