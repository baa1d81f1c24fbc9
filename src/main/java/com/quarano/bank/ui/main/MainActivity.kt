/*
 * Main screen that hosts fragments in mainContainer and switches between them from a bottom
 * navigation bar. Item taps go to the presenter, which chooses the content. The activity itself
 * only opens screens from launch arguments or new intents and keeps the checked item in step.
 * onCreate builds the bar and the support badge before presenter.init, so the presenter's view
 * calls find them ready. The initial screen opens last. Later intents from notifications or with
 * screen data go through onNewIntent and reuse openScreen.
 */
package com.quarano.bank.ui.main

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.iterator

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quarano.bank.R
import com.quarano.bank.cloud_messaging.fcm.OpeningPushModel
import com.quarano.bank.cloud_messaging.notifications.NotificationType
import com.quarano.bank.extentions.setBackgroundColorResource
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.balance.BalanceFragment
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.dialogs.on_boarding.OnBoardingPopupThirdStep
import com.quarano.bank.ui.exchange.ExchangeFragment
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.navigation.base.ScreenAnim

import io.intercom.android.sdk.Intercom

class MainActivity : BaseActivity(), MainView {

    private val presenter: MainPresenter = MainPresenterImpl()
    /**
     * Attached to mainContainer; onNewIntent asks it for the last attached fragment to avoid
     * reopening the current tab.
     */
    override var navigator: Navigator = ScreenNavigatorImpl(this, R.id.mainContainer)

    /**
     * Null until initViews runs; showSupportNotification does nothing before then.
     */
    private var supportNotificationBadge: BadgeDrawable? = null

    /**
     * A value of another type under "push_model" gives null because of the safe cast.
     */
    override val pushModel: OpeningPushModel?
        get() = incomingArguments?.getSerializable("push_model") as? OpeningPushModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE)
        setContentView(R.layout.activity_main)
        initBottomNavigator()
        initViews()
        presenter.init(this)
        checkInnerScreenRequest()
    }

    private fun initViews() {
        // The badge belongs to the "more" item, and getOrCreateBadge creates it on first use with
        // a green background.
        val itemId = findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu.findItem(R.id.action_more).itemId
        supportNotificationBadge = findViewById<BottomNavigationView>(R.id.mainBottomNavigation).getOrCreateBadge(itemId).apply {
            backgroundColor = resources.getColor(R.color.colorGreenSuccess, null)
        }
    }

    private fun initBottomNavigator() {
        findViewById<BottomNavigationView>(R.id.mainBottomNavigation).run {
            setBackgroundColorResource(R.color.colorTransparent)
            setOnNavigationItemReselectedListener {
                presenter.onNavItemReselected(it.itemId)
            }
            setOnNavigationItemSelectedListener {
                presenter.onNavItemSelected(it.itemId)
                // Returning true lets the bar show the tapped item as selected.
                return@setOnNavigationItemSelectedListener true
            }
        }
    }

    /**
     * Example: arguments with "inner_screen_id" = EXCHANGE open EXCHANGE with
     * "requested_screen_bundle"; a missing or non-ScreenId value, or no arguments at all, opens
     * BALANCE.
     */
    private fun checkInnerScreenRequest() {
        incomingArguments?.let { arguments ->
            (arguments.get("inner_screen_id") as? ScreenId)?.let { screenId ->
                openScreen(screenId, arguments.getBundle("requested_screen_bundle"))
            } ?: openScreen(ScreenId.BALANCE)
        } ?: openScreen(ScreenId.BALANCE)
    }

    private fun openScreen(screenId: ScreenId, bundle: Bundle? = null) {
        // The shadow shows only for BALANCE, so GET_LOAN and any other id hide it.
        showBottomShadow(screenId == ScreenId.BALANCE)
        // Selection here goes straight to the presenter, and the item is then checked by hand.
        // Screen ids other than the three below are ignored apart from the shadow change.
        when (screenId) {
            ScreenId.EXCHANGE -> {
                presenter.onNavItemSelected(R.id.action_exchange, bundle)
                findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu.findItem(R.id.action_exchange).isChecked = true
            }

            ScreenId.GET_LOAN -> {
                // GET_LOAN ignores the bundle parameter and passes a fixed loan address under
                // "transaction_url", the key LoanWebViewActivity reads.
                navigator.openScreen(ScreenId.GET_LOAN, screenAnim = ScreenAnim(
                    animIn = R.anim.slide_in_up,
                    animOut = R.anim.default_out_of_screen_anim
                ), bundle = Bundle().apply {
                    putString("transaction_url", "https://loans.example/instant-loan?isMobileApp=true")
                })
            }

            ScreenId.BALANCE -> {
                presenter.onNavItemSelected(R.id.action_balance, bundle)
                findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu.findItem(R.id.action_balance).isChecked = true
            }

            else -> Unit
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A null or blank action skips NotificationType.of, and the "screen_data" bundle is
            // used instead.
            val type = if (intent.action.isNullOrBlank().not()) NotificationType.of(intent.action) else null
            // A notification type wins over screen data, and with neither the method returns
            // without change. Example: TOKEN_SALE maps to EXCHANGE.
            val requestedScreenId =
                type?.let { notificationType -> getRequestedScreenForNotification(notificationType) }
                    ?: run {
                        (intent.getBundleExtra("screen_data")
                            ?.getSerializable("inner_screen_id") as? ScreenId)
                    } ?: return
            when (requestedScreenId) {
                ScreenId.BALANCE -> {
                    // Already showing BalanceFragment means no reopen, but the balance item is
                    // still marked checked.
                    if (navigator.getLastAttachedFragment() !is BalanceFragment) {
                        openScreen(requestedScreenId)
                    }
                    for (item in findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu) {
                        if (item.itemId == R.id.action_balance) item.isChecked = true
                    }
                }

                ScreenId.EXCHANGE -> {
                    // Same rule as for BALANCE, applied to ExchangeFragment and the exchange item.
                    if (navigator.getLastAttachedFragment() !is ExchangeFragment) {
                        openScreen(requestedScreenId)
                    }
                    for (item in findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu) {
                        if (item.itemId == R.id.action_exchange) item.isChecked = true
                    }
                }

                // GET_LOAN opens every time, with no check of what is on screen.
                ScreenId.GET_LOAN -> openScreen(requestedScreenId)
                else -> Unit
            }
        }
    }

    /**
     * LOAN_PAYMENT and LOAN_CREATE share GET_LOAN, and every type not listed falls back to
     * BALANCE.
     */
    private fun getRequestedScreenForNotification(notificationType: NotificationType): ScreenId =
        when (notificationType){
            NotificationType.TOKEN_SALE -> ScreenId.EXCHANGE
            NotificationType.LOAN_PAYMENT, NotificationType.LOAN_CREATE -> ScreenId.GET_LOAN
            else -> ScreenId.BALANCE
        }

    override fun showBottomShadow(shown: Boolean) {
        findViewById<AppCompatImageView>(R.id.mainBottomShadow).setVisibility(shown)
    }

    override fun showSupportNotification(shown: Boolean) {
        supportNotificationBadge?.isVisible = shown
    }

    override fun showOnboardingThirdStep() {
        // The popup is laid over mainRoot, and its back and next actions go to the presenter.
        OnBoardingPopupThirdStep().show(
            findViewById<ConstraintLayout>(R.id.mainRoot),
            { presenter.onThirdStepBackClick() },
            { presenter.onThirdStepNextClick() }
        )
    }

    override fun setSelectedExchange() {
        // Only the checked state changes; this opens no screen itself.
        findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu.findItem(R.id.action_exchange).isChecked = true
    }
}
