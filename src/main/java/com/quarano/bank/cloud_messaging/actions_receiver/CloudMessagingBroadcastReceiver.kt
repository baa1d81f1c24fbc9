/*
 * Routes a tapped push notification to a screen, choosing by whether any activity of the app is
 * currently started. onReceive reads the type from the intent's "notification_type_id" extra. With
 * no started activity it opens the splash screen and passes the type id on as
 * "opening_push_type_id"; otherwise it maps the type to one of four navigation helpers. The
 * helpers read the current activity from the shared activities watcher, and most launches go
 * through openActivity, which adds clear-top and, for non-activity contexts, new-task.
 */
package com.quarano.bank.cloud_messaging.actions_receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.cloud_messaging.fcm.OpeningPushModel
import com.quarano.bank.cloud_messaging.notifications.NotificationType
import com.quarano.bank.common.enums.OpeningPushType
import com.quarano.bank.ui.loan.LoanWebViewActivity
import com.quarano.bank.ui.main.MainActivity
import com.quarano.bank.ui.splash.SplashActivity

@Deprecated("Use later")
class CloudMessagingBroadcastReceiver : BroadcastReceiver() {

    /**
     * currentStartedActivity is read again on each call, so routing follows the app state when the
     * broadcast arrives, not when the receiver was created.
     */
    private val activitiesWatcher = AppManager.activitiesWatcher

    init {
        Log.d("FirebaseCloudMessaging", "Broadcast receiver init")
    }


    override fun onReceive(context: Context?, intent: Intent?) {

        val notificationType =
            NotificationType.of(intent?.getStringExtra("notification_type_id"))

        Log.d(
            "FirebaseCloudMessaging",
            "Broadcast receiver - handled notification : ${notificationType.name}"
        )
        // A null started activity is taken to mean the app is closed, so the splash screen
        // receives the type id and decides where to go.
        if (activitiesWatcher.currentStartedActivity == null) {
            Log.d(
                "FirebaseCloudMessaging",
                "Broadcast receiver - app closed : ${notificationType.name}"
            )
            val bundle = Bundle().apply {
                putString("opening_push_type_id", notificationType.id)
            }
            openActivity(context, SplashActivity::class.java, bundle)
        } else {
            Log.d(
                "FirebaseCloudMessaging",
                "Broadcast receiver - app opened : ${notificationType.name}"
            )
            // Nine branches open the balance screen, UNKNOWN among them. Loan payments and
            // penalties open the loan web view at different pages, and token sales open the main
            // screen with a push model.
            when (notificationType) {
                NotificationType.INTEREST -> {
                    openBalance()
                }

                NotificationType.LOAN_CREATE -> {
                    openBalance()
                }

                NotificationType.LOAN_CLOSE -> {
                    openBalance()
                }

                NotificationType.LOAN_LIQUIDATION -> {
                    openBalance()
                }

                NotificationType.LOAN_PAYMENT -> {
                    openLoans()
                }

                NotificationType.LOAN_PENALTY -> {
                    openMyLoans()
                }

                NotificationType.TRANSACTION_IN -> {
                    openBalance()
                }

                NotificationType.TRANSACTION_OUT -> {
                    openBalance()
                }

                NotificationType.TRANSACTION_INTERNAL -> {
                    openBalance()
                }

                NotificationType.TRANSACTION_PXP_INTERNAL -> {
                    openBalance()
                }

                NotificationType.TOKEN_SALE -> {
                    openExchange()
                }

                NotificationType.UNKNOWN -> {
                    openBalance()
                }
            }
        }


    }

    /**
     * Acts only when the started activity is not already MainActivity. finishAffinity closes it
     * and the activities below it in the task with the same affinity, and MainActivity is then
     * started from it. When MainActivity is on top, nothing happens.
     */
    private fun openBalance() {
        activitiesWatcher.currentStartedActivity?.let {
            if (it !is MainActivity) {
                it.finishAffinity()
                openActivity(it, MainActivity::class.java)
            }
        }

    }

    private fun openExchange() {
        activitiesWatcher.currentStartedActivity?.let {
            if (it !is MainActivity) {
                it.finishAffinity()
                // The INTERCOM model travels as a Serializable inside a nested bundle under
                // "screen_data", the same extra key that the notification intent built by the
                // messaging service uses.
                val model = OpeningPushModel(OpeningPushType.INTERCOM)
                val bundle = Bundle().apply {
                    putSerializable("push_model", model)
                }
                // This launch is built by hand rather than through openActivity, because the model
                // must sit in a nested bundle and not among the top-level extras.
                val mainActivityIntent = Intent(it, MainActivity::class.java).apply {
                    putExtra("screen_data", bundle)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                it.startActivity(mainActivityIntent)
            }
        }
    }

    private fun openLoans() {

        // Skips the launch when the loan web view is already the started activity, so a second
        // copy is not stacked. AppManager.context is passed, and unless it is an Activity,
        // openActivity adds NEW_TASK.
        if (activitiesWatcher.currentStartedActivity !is LoanWebViewActivity) {
            val application = AppManager.context
            val bundle = Bundle().apply {
                putString(
                    "transaction_url",
                    "https://loans.example/instant-loan?isMobileApp=true"
                )
            }
            openActivity(application, LoanWebViewActivity::class.java, bundle)
        }
    }

    private fun openMyLoans() {

        // Same guard as openLoans, but the URL points at the my-loans page instead of the
        // instant-loan start page.
        if (activitiesWatcher.currentStartedActivity !is LoanWebViewActivity) {
            val application = AppManager.context
            val bundle = Bundle().apply {
                putString(
                    "transaction_url",
                    "https://loans.example/instant-loan/menu/my-loans?isMobileApp=true"
                )
            }
            openActivity(application, LoanWebViewActivity::class.java, bundle)
        }
    }

    /**
     * A null context makes this a no-op. CLEAR_TOP removes any activities above an existing
     * instance of the target in the task instead of adding a duplicate. A context that is not an
     * activity (the receiver's or the application) starts it in a new task, as Android requires.
     */
    private fun openActivity(context: Context?, clazz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, clazz)

        // Extras are copied into the intent only when a bundle is given; the balance route passes
        // none.
        bundle?.run {
            intent.putExtras(this)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context?.startActivity(intent)
    }
}
