/*
 * Drives the More tab, its screens, push messages and app-wide error handling against the local
 * backend under Robolectric. Most tests create a fresh user with LocalBank.logIn, build an
 * activity and act on its views. They then check the next started activity, the backend's records
 * through LocalBank.server, or the app's repositories through await. Robolectric records started
 * activities without launching them, so a test that must go on opens the recorded intent itself.
 * Anything that ends asynchronously is asserted inside LocalBank.waitFor, which turns the main
 * looper until its condition holds or times out.
 */
package com.quarano.bank

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pdfview.PDFView
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.locale.LocaleManagerImpl
import com.quarano.bank.cloud_messaging.actions_receiver.CloudMessagingBroadcastReceiver
import com.quarano.bank.cloud_messaging.fcm.FirebaseCloudMessagingService
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.Account
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.exchange.ExchangeFragment
import com.quarano.bank.ui.friends.ReferFriendsActivity
import com.quarano.bank.ui.main.MainActivity
import com.quarano.bank.ui.more.MoreFragment
import com.quarano.bank.ui.more.account.AccountActivity
import com.quarano.bank.ui.more.currency.ChangeCurrencyActivity
import com.quarano.bank.ui.more.documents.DocumentsActivity
import com.quarano.bank.ui.more.eco_system.QuaraNoEcoSystemActivity
import com.quarano.bank.ui.more.faq.FAQActivity
import com.quarano.bank.ui.more.language.AppLanguage
import com.quarano.bank.ui.more.language.LanguageActivity
import com.quarano.bank.ui.more.manage_wallets.ManageWalletsActivity
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletsAdapter
import com.quarano.bank.ui.pdf_viewer.PDFViewerActivity
import com.quarano.bank.ui.splash.SplashActivity
import com.quarano.bank.ui.widgets.faq.FAQItemView
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

private const val PASSWORD = "Passw0rd!"

/** Taps a row; a SettingItemView takes clicks on its inner root. */
private fun View.tap(id: Int) = findViewById<View>(id).let { it.findViewById(R.id.settingsItemRootView) ?: it }.performClick()

/**
 * Waits until some activity is started and returns its class name. An intent with no explicit
 * component throws here, and a wait with no start fails the timeout check.
 */
internal fun startedScreen(): String = LocalBank.nextStarted().component!!.className

/** Each item of the list bound into its own holder by the screen's adapter. */
private fun RecyclerView.rows(): List<View> {
    // The cast lets holders of any type be created and bound. A list with no adapter throws at
    // this line.
    @Suppress("UNCHECKED_CAST") val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // Creates and binds a new holder for each position, so items the list has not laid out are
    // returned too. Every holder uses view type 0, whatever the adapter reports. The views are
    // detached copies, not the list's children. For an adapter of three items this builds three
    // holders.
    return (0 until a.itemCount).map { a.createViewHolder(this, 0).apply { a.bindViewHolder(this, it) }.itemView }
}

/**
 * Reads only the view's own visibility flag, not its parents' as isShown would. An id that is not
 * in the tree makes this throw.
 */
private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

private fun localAccounts(): List<Account> = AppManager.repositoryManager.bankRepository.getLocalAccounts().await()

/**
 * Each test that logs in gets a user with its own unique email, so its accounts on the shared
 * backend do not overlap those of other tests.
 */
@RunWith(RobolectricTestRunner::class)
class MoreJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    // Read at each use, so it follows the managers that LocalBank.pointAppAtServer starts again.
    private val auth get() = AppManager.repositoryManager.authRepository

    // The backend's raw account records for this email, keeping only those whose service is BANK.
    // Any element that is not a map makes the cast throw.
    private fun bankAccounts(email: String) = LocalBank.server.accounts(email).map { it as Map<*, *> }.filter { it["service"] == "BANK" }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Each More row must start its own screen, and the support row must open the chat instead of a
    // screen.
    @Test
    fun moreTabOpensEachScreenAndTheSupportChat() {
        LocalBank.logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = R.id.action_more
        // The bottom navigation swaps the fragment in asynchronously, so the rows are looked up
        // only once MoreFragment is in the container.
        LocalBank.waitFor { main.supportFragmentManager.findFragmentById(R.id.mainContainer) is MoreFragment }
        // Pops every activity started so far, so that each startedScreen below pairs with the row
        // just tapped.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val rows = listOf(R.id.moreAccount to AccountActivity::class, R.id.moreManageWallets to ManageWalletsActivity::class,
                R.id.moreChangeCurrency to ChangeCurrencyActivity::class, R.id.moreLanguage to LanguageActivity::class,
                R.id.moreFaq to FAQActivity::class, R.id.moreDocuments to DocumentsActivity::class,
                R.id.moreEcoSystem to QuaraNoEcoSystemActivity::class, R.id.moreReferFriends to ReferFriendsActivity::class)
        // Each tap consumes exactly one recorded start. A row that started two screens would shift
        // every later match.
        for ((row, screen) in rows) {
            main.window.decorView.tap(row)
            assertEquals(screen.java.name, startedScreen())
        }
        // The count is compared with its own earlier value, so chats opened before this point do
        // not matter.
        val shown = Intercom.client().messengerShownCount
        main.window.decorView.tap(R.id.moreSupport)
        assertEquals(shown + 1, Intercom.client().messengerShownCount)
    }

    // Logging out must end the session on the server and clear the push device, the stored token,
    // the local accounts, the chat registration and the cookies.
    @Test
    fun accountShowsTheUserAndLogsOut() {
        val email = LocalBank.logIn()
        // Loads the accounts first, so the empty check after logout shows they were removed rather
        // than never stored.
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        // Registers a push device for this user. The wait makes sure it exists on the server
        // before logout is expected to remove it.
        AppManager.cloudMessagingManager.notifyTokenUpdated("push-$email")
        LocalBank.waitFor { LocalBank.server.devices().any { (it as Map<*, *>)["email"] == email } }
        // Keeps the text before the first semicolon, which is the part sent later as the Cookie
        // header. A token with no semicolon is kept whole.
        val token = auth.getApiToken().await().substringBefore(";")
        val a = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        LocalBank.waitFor { a.window.decorView.text(R.id.textViewUserAccountEmail) == email }
        // logIn signs up with the email's local part as the name.
        assertEquals(email.substringBefore("@"), a.window.decorView.text(R.id.textViewUserName))

        // Checked before logout, so the final wait for no cookie shows that logout removed it.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(LocalBank.server.baseUrl()) != null)
        a.findViewById<View>(R.id.textViewLogout).performClick()
        assertEquals(SignInActivity::class.java.name, startedScreen())
        assertTrue(a.isFinishing)
        // A direct request with the old cookie must get 401. This shows the server ended the
        // session, not just the app forgetting it.
        val user = URL(LocalBank.server.baseUrl() + "v3/auth/user").openConnection() as HttpURLConnection
        user.setRequestProperty("Cookie", token)
        assertEquals(401, user.responseCode)
        assertTrue(LocalBank.server.devices().none { (it as Map<*, *>)["email"] == email })
        // After logout the stored token is an empty string, not null.
        assertEquals("", auth.getApiToken().await())
        assertTrue(localAccounts().isEmpty())
        assertNull(Intercom.client().registration)
        // Cookie removal ends asynchronously, hence a wait rather than an assert.
        LocalBank.waitFor { android.webkit.CookieManager.getInstance().getCookie(LocalBank.server.baseUrl()) == null }
    }

    // The list must equal the server's checking accounts sorted by currency priority. The switch
    // must change an account's active state on the server and in the cache, a drag must swap rows,
    // and search must filter by currency name.
    @Test
    fun manageWalletsListsTogglesReordersAndSearches() {
        val email = LocalBank.logIn()
        val a = Robolectric.buildActivity(ManageWalletsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvManageWallets)
        val adapter = rv.adapter as ManageWalletsAdapter
        fun shown() = (0 until adapter.itemCount).map { adapter.getItemAtPosition(it) }
        // At least two children must be laid out, because positions 0 and 1 need view holders
        // below.
        LocalBank.waitFor { adapter.itemCount > 0 && rv.childCount > 1 }
        // One (currency type, is_active) pair per checking account, ordered like the list by
        // currency priority.
        val checking = bankAccounts(email).filter { it["type"] == "CHECKING" }
                .map { CurrencyType.getValue(it["currency"] as String) to it["is_active"] }.sortedBy { it.first.priority }
        assertEquals(checking, shown().map { it.currencyType to it.isActive })

        // Toggles the first row whose currency is not POINT_PAY. If there were none, indexOfFirst
        // gives -1 and the next line throws.
        val pos = shown().indexOfFirst { it.currencyType != CurrencyType.POINT_PAY }
        val item = shown()[pos]
        val active = !item.isActive
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.manageWalletSwitcher).performClick()
        // Every server account in that currency, of any type, must reach the new state.
        LocalBank.waitFor { bankAccounts(email).filter { CurrencyType.getValue(it["currency"] as String) == item.currencyType }.all { it["is_active"] == active } }
        // The isNotEmpty guard matters: all on an empty list is true, which would pass with no
        // cached account at all.
        LocalBank.waitFor { AppManager.dataHolderManager.accountsDataHolder.accountsCache.orEmpty().filter { it.currencyType == item.currencyType }.let { it.isNotEmpty() && it.all { a -> a.isActive == active } } }

        // ItemTouchHelper attaches itself as an item decoration, so it is found there. single
        // fails if there is none or more than one.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is a private field read by reflection, so this line depends on
        // ItemTouchHelper's field name.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val all = shown()
        // Calling onMove directly stands for dragging row 0 onto row 1. Afterwards the first two
        // items must have swapped.
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(0)!!, rv.findViewHolderForAdapterPosition(1)!!)
        assertEquals(listOf(all[1], all[0]), shown().take(2))

        // The lower-case "coin" is checked against upper-case enum names, so the match must ignore
        // case. BITCOIN, for example, is kept.
        a.findViewById<EditText>(R.id.etManageWallet).setText("coin")
        // all was taken after the move, and sets are compared so that order does not matter.
        LocalBank.waitFor { shown().toSet() == all.filter { "COIN" in it.currencyType.name }.toSet() }
    }

    // The list must show the server's non-crypto currencies in the server's order, with one
    // checkmark on the saved one. A tap must save the new choice locally and in account data
    // loaded later.
    @Test
    fun changeCurrencyListsFiatsAndSavesTheTappedOne() {
        LocalBank.logIn()
        AppManager.preferencesManager.userPreferences.setSelectedCurrency("USD").await()
        val a = Robolectric.buildActivity(ChangeCurrencyActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.changeCurrencyRecycler)
        LocalBank.waitFor { rv.adapter!!.itemCount > 0 }
        // Reads the served list straight from the backend and keeps the symbols of non-crypto
        // currencies in their served order.
        val served = Gson().fromJson(URL(LocalBank.server.baseUrl() + "v1/payments/currencies").readText(), JsonObject::class.java)
                .getAsJsonArray("currencies").map { it.asJsonObject }.filter { !it["isCrypto"].asBoolean }.map { it["symbol"].asString }
        // With selected false the filter keeps every row; with true it keeps only rows whose
        // checkmark is visible.
        fun symbols(selected: Boolean) = rv.rows().filter { it.visible(R.id.changeCurrencySelected) || !selected }
                .map { it.text(R.id.currencySymbol) }
        assertEquals(served, symbols(false))
        assertEquals(listOf("USD"), symbols(true))

        // Rows are indexed in served order, which the assert above confirmed. If EUR were missing,
        // indexOf would give -1 and this line would throw.
        rv.rows()[served.indexOf("EUR")].findViewById<View>(R.id.currencyRoot).performClick()
        LocalBank.waitFor { symbols(true) == listOf("EUR") }
        assertEquals("EUR", auth.loadSelectedCurrency().await())
        assertEquals("EUR", AppManager.repositoryManager.bankRepository.loadAllServicesAccounts().await().first().userCurrency?.symbol)
    }

    // Picking a language changes the locale manager and the process-wide default Locale, so both
    // are saved and put back in finally.
    @Test
    fun languagePickSetsTheLocaleAndRestartsOnMain() {
        val manager = AppManager.localeManager
        val locale = Locale.getDefault()
        AppManager.localeManager = LocaleManagerImpl(app)
        try {
            val a = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
            val rows = a.findViewById<RecyclerView>(R.id.recyclerLanguages).rows()
            // The list shows one entry fewer than AppLanguage has values.
            assertEquals(AppLanguage.values().size - 1, rows.size)
            // Row indices are treated as enum ordinals, and only the English row starts checked.
            assertEquals(listOf(AppLanguage.ENGLISH.ordinal), rows.indices.filter { rows[it].visible(R.id.languageSelected) })
            // Using GERMAN's ordinal as a row index holds only while the rows keep the enum's
            // order up to that entry.
            rows[AppLanguage.GERMAN.ordinal].findViewById<View>(R.id.languageRoot).performClick()
            assertEquals(MainActivity::class.java.name, startedScreen())
            assertTrue(a.isFinishing)
            // The choice is stored as "de" under language_locale in the app_preferences file. Mode
            // 0 is MODE_PRIVATE.
            assertEquals("de", app.getSharedPreferences("app_preferences", 0).getString("language_locale", null))
        } finally {
            AppManager.localeManager = manager
            Locale.setDefault(locale)
        }
    }

    // Opening one answer must close any other, and tapping the open one again must close it.
    @Test
    fun faqKeepsAtMostOneAnswerOpen() {
        val a = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        val items = listOf(R.id.faqQuestion1, R.id.faqQuestion2, R.id.faqQuestion3, R.id.faqQuestion4,
                R.id.faqQuestion5, R.id.faqQuestion6, R.id.faqQuestion7, R.id.faqQuestion8).map { a.findViewById<FAQItemView>(it) }
        fun open() = items.indices.filter { items[it].findViewById<View>(R.id.faqItemAnswer).isShown }
        assertTrue(items.all { it.text(R.id.faqItemQuestion).isNotBlank() && it.text(R.id.faqItemAnswer).isNotBlank() })
        assertEquals(emptyList<Int>(), open())
        items[0].performClick()
        // Opening item 2 must close item 0, which was opened first.
        items[2].performClick()
        assertEquals(listOf(2), open())
        items[2].performClick()
        assertEquals(emptyList<Int>(), open())
    }

    // Each document row must start the PDF viewer with the row's title, and the viewer must load
    // the asset named after the document and call show.
    @Test
    fun documentsOpenTheirPdfs() {
        val a = Robolectric.buildActivity(DocumentsActivity::class.java).setup().get()
        val docs = listOf(R.id.documentsPrivacyPolicy to "privacy_policy", R.id.documentsTermsAndConditions to "terms_and_conditions",
                R.id.documentsLegalDisclaimer to "legal_disclaimer", R.id.documentsServiceAgreement to "service_agreement")
        for ((row, name) in docs) {
            a.window.decorView.tap(row)
            // The recorded intent is opened by hand, because Robolectric does not launch started
            // activities.
            val intent = LocalBank.nextStarted()
            val title = intent.getBundleExtra("screen_data")!!.getString("pdf_title")
            assertEquals(a.findViewById<View>(row).text(R.id.settingItemTitle), title)
            val viewer = LocalBank.open<PDFViewerActivity>(intent)
            assertEquals(title, viewer.window.decorView.text(R.id.pdfViewerTitle))
            val pdf = viewer.findViewById<PDFView>(R.id.pdfViewer)
            assertEquals("$name.pdf", pdf.assetName)
            assertTrue(pdf.showCalled)
        }
    }

    // Each card must fire ACTION_VIEW for its web page. Action and address are compared as one
    // pair, so a failure shows both.
    @Test
    fun ecoSystemCardsOpenTheirWebPages() {
        val a = Robolectric.buildActivity(QuaraNoEcoSystemActivity::class.java).setup().get()
        val cards = listOf(R.id.ecoSystemQuaraNo to "https://finhub.example/", R.id.ecoSystemBank to "https://bank.finhub.example/account-summary",
                R.id.ecoSystemExchange to "https://exchange.finhub.example/trade/BTC_USDT", R.id.ecoSystemWallet to "https://wallet.finhub.example/my-portfolio",
                R.id.ecoSystemPayment to "https://payments.finhub.example/buy-sell-crypto", R.id.ecoSystemSchool to "https://exchange.finhub.example/crypto-school")
        for ((card, url) in cards) {
            a.findViewById<View>(card).performClick()
            val intent = LocalBank.nextStarted()
            assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
        }
    }

    // A push with no screen open must start the splash. A message must post a notification whose
    // tap switches Main to the Exchange tab. A support message must go to the chat client without
    // a notification, and a new token must reach the server.
    @Test
    fun pushShowsANotificationOpeningItsTabAndUploadsNewTokens() {
        val email = LocalBank.logIn()
        // With no screen started, a push opens the splash in a new task.
        CloudMessagingBroadcastReceiver().onReceive(app, Intent().putExtra("notification_type_id", "tokensale"))
        val splash = LocalBank.nextStarted()
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        // The new-task flag is required for an activity started from a receiver's context rather
        // than from an activity.
        assertTrue(splash.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Main is built before the message, so the notification's intent can be delivered to it
        // with newIntent.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val service = Robolectric.buildService(FirebaseCloudMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("type" to "tokensale"), RemoteMessage.Notification("Sale", "Starts now")))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE))
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        main.newIntent(intent)
        // The intent for type "tokensale" must bring ExchangeFragment into the container.
        LocalBank.waitFor { main.get().supportFragmentManager.findFragmentById(R.id.mainContainer) is ExchangeFragment }

        // Data whose receiver is intercom_sdk goes to the chat's push client, and the notification
        // count must stay at one.
        val support = mapOf("receiver" to "intercom_sdk", "conversation_id" to "7")
        service.onMessageReceived(RemoteMessage(support, RemoteMessage.Notification("Support", "Hi")))
        assertEquals(support, IntercomPushClient.lastPush)
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)

        service.onNewToken("fcm-$email")
        LocalBank.waitFor { LocalBank.server.devices().map { it as Map<*, *> }.any { it["token"] == "fcm-$email" && it["email"] == email } }
    }

    // A stale session must send the user to sign-in and clear the pin. A 410 must show the force
    // update dialog and a 429 the too-many-attempts message.
    @Test
    fun appWideErrorsLogOutShowForceUpdateAndTooManyAttempts() {
        LocalBank.logIn()
        auth.savePassword("pin-hash").await()
        // Ends the session on the server only, so the app still holds a token the server now
        // refuses.
        AppManager.apiManager.authApi.logout().await()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects uncaught errors from any thread instead of losing them, so a crash behind these
        // flows fails the test at the end. The previous handler comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            Robolectric.buildActivity(ManageWalletsActivity::class.java).setup()
            assertEquals(SignInActivity::class.java.name, startedScreen())
            assertEquals("", auth.getPassword().await())

            LocalBank.server.failNext("/v1/payments/currencies", 410)
            Robolectric.buildActivity(ChangeCurrencyActivity::class.java).setup()
            LocalBank.waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.btnForceUpdate) != null } == true }
            LocalBank.server.failNext("/v1/payments/currencies", 429)
            Robolectric.buildActivity(ChangeCurrencyActivity::class.java).setup()
            val message = app.getString(R.string.too_many_attempts)
            // Searches every shown dialog, not only the latest one.
            LocalBank.waitFor { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.messageSnackbarView)?.text?.toString() == message } }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // No thread may have crashed during the flows above.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
