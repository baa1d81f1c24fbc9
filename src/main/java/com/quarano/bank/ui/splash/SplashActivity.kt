/*
 * Shows the splash layout with a two-colour subtitle, hides Intercom in-app messages and then
 * hands control to the presenter through init. As the view, it also reads the launching intent to
 * tell the presenter which notification type opened the app and whether the intent's data path
 * marks an Intercom push.
 */
package com.quarano.bank.ui.splash

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.quarano.bank.R
import com.quarano.bank.cloud_messaging.notifications.NotificationType
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import io.intercom.android.sdk.Intercom

const val OPENING_PUSH_TYPE_ID = "opening_push_type_id"
private const val INTERCOM_PUSH_SEGMENT = "intercom_sdk"

class SplashActivity : BaseActivity(), SplashView {
    override var navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: SplashPresenter = SplashPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Intercom's in-app message visibility is set before the layout loads and before
        // presenter.init starts navigation.
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)
        setContentView(R.layout.activity_splash)
        updateLogoSubtitle()
        presenter.init(this)
    }

    override val openingPushType: NotificationType?
        get() {
            val extras = intent.extras
            // With no extras the id is null, and that null is passed on to NotificationType.of.
            val id = extras?.getString(OPENING_PUSH_TYPE_ID)
            return NotificationType.of(id)
        }

    /**
     * This returns false when the intent has no data URI or the URI has no path.
     */
    override fun isIntercomPush(): Boolean = intent.data?.path?.contains(INTERCOM_PUSH_SEGMENT) ?: false

    private fun updateLogoSubtitle() {
        val firstPart = resources.getString(R.string.splash_apr_title)
        val secondPart = resources.getString(R.string.splash_apr_title_add)
        val fullString = SpannableString("$firstPart $secondPart")
        val color = resources.getColor(R.color.colorBlueWelcome, null)
        val blueSpan = ForegroundColorSpan(color)
        // The span starts at the joining space and runs to the end, so only the second string is
        // coloured. With a 5-character first part, it covers indices 5 up to the full length.
        fullString.setSpan(blueSpan, firstPart.length, fullString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.splashLogoSubtitle).setText(fullString, TextView.BufferType.SPANNABLE)
    }
}
