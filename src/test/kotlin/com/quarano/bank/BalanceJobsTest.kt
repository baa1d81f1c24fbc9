/*
 * Robolectric tests drive the banking app's main shell, balance dashboard, account lists, history,
 * receive, transfer, referral, loan and PDF screens against LocalBank's server. Each test logs in
 * with LocalBank.logIn, which sets email for credit and value, then seeds balances on the server,
 * opens a screen, waits with LocalBank.waitFor for asynchronous loads, and asserts on view text or
 * on intents queued in Robolectric's started-activity list. That list is first-in first-out, so
 * drain must run before an action whose launch is read with started or shared; otherwise an older
 * launch is read instead.
 */
package com.quarano.bank

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pdfview.PDFView
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.BankType.CHECKING
import com.quarano.bank.common.enums.BankType.SAVING
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.common.enums.CurrencyType.BITCOIN
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.QuaraNoServiceType.BANK
import com.quarano.bank.models.serializable.QuaraNoServiceType.EXCHANGE
import com.quarano.bank.models.serializable.QuaraNoServiceType.WALLET
import com.quarano.bank.ui.auth.input_verification_code.email.EmailTwoFAActivity
import com.quarano.bank.ui.balance.BalanceFragment
import com.quarano.bank.ui.balance.inner.accounts.BalanceAccountsFragment
import com.quarano.bank.ui.balance.inner.service_accounts.BalanceServiceAccountsFragment
import com.quarano.bank.ui.balance.use_case.TokenSellTimer
import com.quarano.bank.ui.buy_and_sell.buy.BuyCryptoActivity
import com.quarano.bank.ui.buy_and_sell.sell.SellCryptoActivity
import com.quarano.bank.ui.card.pre_order.PreOrderCardActivity
import com.quarano.bank.ui.exchange.ExchangeFragment
import com.quarano.bank.ui.friends.ReferFriendsActivity
import com.quarano.bank.ui.history.TransactionHistoryActivity
import com.quarano.bank.ui.loan.LoanWebViewActivity
import com.quarano.bank.ui.main.MainActivity
import com.quarano.bank.ui.more.MoreFragment
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.pdf_viewer.PDFViewerActivity
import com.quarano.bank.ui.receive.ReceiveFragment
import com.quarano.bank.ui.receive.use_case.CopyToClipboardUseCaseImpl
import com.quarano.bank.ui.send.SendFragment
import com.quarano.bank.ui.transfer.TransferFundsActivity
import io.intercom.android.sdk.Intercom
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BalanceJobsTest {
    /**
     * Both are getters, so each use reads the current application and the bank repository
     * AppManager holds at that moment rather than a value captured when the test instance was
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val bank get() = AppManager.repositoryManager.bankRepository
    /**
     * Assigned from LocalBank.logIn at the start of each test that needs it; calling credit or
     * value before that throws UninitializedPropertyAccessException.
     */
    private lateinit var email: String

    /** Shared steps, also used by BalanceRulesTest. */
    companion object {
        /**
         * Picks the server's account map for a user by service and currency; the type filter
         * applies only when service is BANK, so wallet and exchange accounts match on currency
         * alone. first throws NoSuchElementException when no account matches.
         */
        fun account(email: String, currency: String, type: String = "CHECKING", service: String = "BANK") =
                LocalBank.server.accounts(email).map { it as Map<*, *> }
                        .first { it["service"] == service && it["currency"] == currency && (service != "BANK" || it["type"] == type) }

        /**
         * Reads a TextView's text as a plain String; shown below uses isShown, which is false when
         * the view or any of its ancestors is not visible.
         */
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        fun View.shown(id: Int) = findViewById<View>(id).isShown

        /** Taps the view; a PatternButtonView takes its clicks on its inner button. */
        fun View.tap(id: Int) = findViewById<View>(id).let { it.findViewById(R.id.btnPattern) ?: it }.performClick()
        /**
         * Judges the same view that tap clicks, so for a pattern button the inner button's enabled
         * state is the one checked.
         */
        fun View.enabled(id: Int) = findViewById<View>(id).let { it.findViewById(R.id.btnPattern) ?: it }.isEnabled
        /**
         * The window's decor view, so lookups cover every view in the activity's window.
         */
        val Activity.root: View get() = window.decorView

        /** Each item of the list bound into a holder of its own. */
        fun RecyclerView.rows(): List<View> {
            // The unchecked cast lets createViewHolder and bindViewHolder take the adapter's own
            // holder type.
            @Suppress("UNCHECKED_CAST") val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            // Holders are created and bound outside layout, so every item is returned whether or
            // not it would be on screen, and each call builds new views; taps on a returned row
            // still reach the listeners set during binding.
            return (0 until a.itemCount).map { a.createViewHolder(this, a.getItemViewType(it)).apply { a.bindViewHolder(this, it) }.itemView }
        }

        /**
         * All pairs go into one Bundle stored under "screen_data", the key started reads back; a
         * null value is stored as a null entry.
         */
        fun screen(cls: Class<*>, vararg args: Pair<String, java.io.Serializable?>): Intent = Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("screen_data", Bundle().apply { args.forEach { putSerializable(it.first, it.second) } })

        /**
         * The history screen for the user's BTC checking account, with its id and address looked
         * up on the server at call time.
         */
        fun history(email: String) = screen(TransactionHistoryActivity::class.java, "account_id" to account(email, "btc")["id"] as String,
                "bank_type" to CHECKING, "currency_type" to BITCOIN, "currency_address" to account(email, "btc")["address"] as String, "fee_currency_type" to BITCOIN)

        /**
         * The key order matches the value lists zipped with it in transfer and compared against it
         * in the tests.
         */
        val TRANSFER_KEYS = listOf("transfer_from_account_currency", "transfer_from_account_type", "transfer_to_account_currency", "transfer_to_account_type")

        /**
         * Zips the keys with from = cur in CHECKING and to = cur in SAVING; for BITCOIN the extras
         * are BITCOIN, CHECKING, BITCOIN, SAVING.
         */
        fun transfer(cur: CurrencyType) = screen(TransferFundsActivity::class.java, *TRANSFER_KEYS.zip(listOf(cur, CHECKING, cur, SAVING)).toTypedArray())

        /**
         * The first clip item's text, or null when nothing has been copied.
         */
        fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

        /**
         * setup runs the activity through create, start and resume, so its views exist when this
         * returns.
         */
        fun main(intent: Intent? = null): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

        /** The Balance tab of a new main screen, once the total shows. */
        fun balance(): BalanceFragment {
            val m = main().get()
            // Both the Balance fragment and its total arrive asynchronously after setup, so the
            // wait needs the fragment in the container and a non-empty sum before the fragment is
            // returned.
            LocalBank.waitFor { (m.supportFragmentManager.findFragmentById(R.id.mainContainer) as? BalanceFragment)?.view?.text(R.id.balanceTotalSum)?.isNotEmpty() == true }
            return m.supportFragmentManager.findFragmentById(R.id.mainContainer) as BalanceFragment
        }

        /**
         * The lists sit two fragment levels below the balance fragment; first throws when no
         * BalanceAccountsFragment has this service and bank type.
         */
        fun BalanceFragment.accounts(service: QuaraNoServiceType, type: BankType): RecyclerView =
                childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<BalanceAccountsFragment>()
                        .first { it.serviceType == service && it.bankType == type }.requireView().findViewById(R.id.balanceAccounts)

        /** Pulls the balance screen down. */
        fun refresh(v: View) = v.findViewById<SwipeRefreshLayout>(R.id.accountsSwipeContainer).let { swipe ->
            swipe.isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Setting isRefreshing from code does not call the listener, hence the reflective call
            // to the private mListener above; this wait ends only when the screen's reload turns
            // the spinner off.
            LocalBank.waitFor { !swipe.isRefreshing }
        }

        /**
         * Pops every queued launch so that the next started or shared call reads an intent started
         * after this point.
         */
        fun drain() { while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit }
    }

    /**
     * Credits the amount on the server to the address of the logged-in user's matching account,
     * chosen by the same rules as account.
     */
    private fun credit(currency: String, amount: String, type: String = "CHECKING", service: String = "BANK") =
            LocalBank.server.credit(account(email, currency, type, service)["address"] as String, amount)

    /**
     * The server-side value as stored, compared in the tests as a string such as "1.4998".
     */
    private fun value(currency: String, type: String = "CHECKING") = account(email, currency, type)["value"]

    /**
     * Pops the oldest launch, asserts its target class and returns its "screen_data" bundle, or an
     * empty Bundle when the intent has none.
     */
    private fun started(cls: Class<*>): Bundle = LocalBank.nextStarted().also { assertEquals(cls.name, it.component!!.className) }.getBundleExtra("screen_data") ?: Bundle()

    /**
     * A share is started as a chooser, so the text comes from the intent wrapped under
     * EXTRA_INTENT; !! fails the test when no wrapped intent exists.
     */
    private fun shared() = LocalBank.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

    /**
     * An intent with no action, carrying only an inner_screen_id; it is handed to the main screen
     * below to steer it to a screen id.
     */
    private fun inner(id: ScreenId) = Intent().putExtra("screen_data", Bundle().apply { putSerializable("inner_screen_id", id) })

    @Test
    fun mainShellOpensTabsFollowsNotificationsShowsTheSupportBadgeAndOnboardingStep3() {
        email = LocalBank.logIn()
        // Set before the main screen is built so the badge must pick up a count that already
        // exists; the next lines check that it follows later changes to zero and back.
        Intercom.client().unreadConversationCount = 1
        val ctl = main()
        val m = ctl.get()
        val nav = m.findViewById<BottomNavigationView>(R.id.mainBottomNavigation)
        val tab = { m.supportFragmentManager.findFragmentById(R.id.mainContainer) }
        val badge = nav.getBadge(R.id.action_more)!!
        assertTrue(badge.isVisible)
        Intercom.client().unreadConversationCount = 0
        assertFalse(badge.isVisible)
        Intercom.client().unreadConversationCount = 2
        assertTrue(badge.isVisible)

        LocalBank.waitFor { tab() is BalanceFragment }
        assertTrue(nav.menu.findItem(R.id.action_balance).isChecked)
        // Visits every tab and ends on Balance; the bottom shadow must be shown only while Balance
        // is the selected tab.
        listOf(R.id.action_exchange to ExchangeFragment::class.java, R.id.action_receive to ReceiveFragment::class.java,
                R.id.action_send to SendFragment::class.java, R.id.action_more to MoreFragment::class.java,
                R.id.action_balance to BalanceFragment::class.java).forEach { (item, cls) ->
            nav.selectedItemId = item
            LocalBank.waitFor { cls.isInstance(tab()) }
            assertEquals(item == R.id.action_balance, m.root.shown(R.id.mainBottomShadow))
        }

        // Intents with these action names route the running main screen to a tab, and the bar's
        // checked item must follow.
        ctl.newIntent(Intent("tokensale"))
        LocalBank.waitFor { tab() is ExchangeFragment }
        assertTrue(nav.menu.findItem(R.id.action_exchange).isChecked)
        ctl.newIntent(Intent("transactionIn"))
        LocalBank.waitFor { tab() is BalanceFragment }
        assertTrue(nav.menu.findItem(R.id.action_balance).isChecked)
        // Clears launches from earlier steps so started reads the loan screen that the loanPayment
        // intent opens.
        drain()
        ctl.newIntent(Intent("loanPayment"))
        assertEquals("https://loans.example/instant-loan?isMobileApp=true", started(LoanWebViewActivity::class.java).getString("transaction_url"))
        ctl.newIntent(inner(ScreenId.GET_LOAN))
        started(LoanWebViewActivity::class.java)
        ctl.newIntent(inner(ScreenId.EXCHANGE))
        LocalBank.waitFor { tab() is ExchangeFragment }
        // A second main screen built with the inner intent must open on Exchange directly and
        // check that item in its own bar.
        val other = main(inner(ScreenId.EXCHANGE)).get()
        LocalBank.waitFor { other.supportFragmentManager.findFragmentById(R.id.mainContainer) is ExchangeFragment }
        assertTrue(other.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu.findItem(R.id.action_exchange).isChecked)

        var passed = false
        // Subscribed before the third step is notified, so the ONBOARDING_PASSED event cannot fire
        // unseen.
        AppManager.eventNotifier.subscribeForEvent(NotifierEventType.ONBOARDING_PASSED).subscribe { passed = true }
        AppManager.eventNotifier.notify(NotifiedEvent(NotifierEventType.ONBOARDING_THIRD_STEP))
        LocalBank.waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(app).latestPopupWindow
        // Next on the popup must close it, emit the passed event and store the flag read back
        // below.
        popup.contentView.tap(R.id.onboardingNext)
        LocalBank.waitFor { passed }
        assertFalse(popup.isShowing)
        assertTrue(AppManager.repositoryManager.generalRepository.isOnboardingPassed().await())
    }

    @Test
    fun balanceDashboardShowsTheTotalTogglesItRefreshesAndOpensHeaderActionsAndTokenSale() {
        email = LocalBank.logIn()
        credit("btc", "2")
        val now = System.currentTimeMillis()
        // The first timer has already ended; the second ends 91,800,000 ms (25.5 hours) from now,
        // so once a moment has passed the countdown reads 1 day, 1 hour, 29 minutes with the 50%
        // title, as asserted below.
        bank.saveTokenSellTimers(listOf(TokenSellTimer(now - 1000, 10), TokenSellTimer(now + 91_800_000L, 50))).await()
        val bf = balance()
        val v = bf.requireView()
        val m = bf.requireActivity()
        // 2 BTC shows as 54,000.00 USD, which is 27,000 USD per BTC at the server's rate; after
        // the later 1 BTC credit, 3 BTC gives 81,000.00.
        LocalBank.waitFor { v.text(R.id.balanceTotalSum) == "54,000.00" }
        assertEquals("USD", v.text(R.id.currencyFiatType))
        val tabs = v.findViewById<TabLayout>(R.id.tlServiceType)
        assertEquals(listOf("QuaraNo", "Bank", "Wallet", "Exchange"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.text(R.id.tvServiceTypeTabTitle) })
        // Tab 3 is the last title, and selecting it must move the pager to the same index.
        tabs.getTabAt(3)!!.select()
        assertEquals(3, v.findViewById<ViewPager>(R.id.accountsViewPager).currentItem)

        LocalBank.waitFor { v.shown(R.id.balanceTokenSale) && v.text(R.id.tokenSaleDays) == "1" }
        assertEquals(listOf("1", "29", "Price goes up by 50% in"), listOf(R.id.tokenSaleHours, R.id.tokenSaleMinutes, R.id.tokenSaleTitle).map { v.text(it) })

        // The eye button masks the total as "-.--" and stores the choice in the repository; a
        // second tap restores both.
        v.tap(R.id.balanceShowBalance)
        LocalBank.waitFor { v.text(R.id.balanceTotalSum) == "-.--" }
        assertFalse(bank.isBalanceVisible().await())
        v.tap(R.id.balanceShowBalance)
        LocalBank.waitFor { v.text(R.id.balanceTotalSum) == "54,000.00" }
        assertTrue(bank.isBalanceVisible().await())

        credit("btc", "1")
        refresh(v)
        LocalBank.waitFor { v.text(R.id.balanceTotalSum) == "81,000.00" }
        // The pull-down reload also writes the new balance into the local account store.
        assertEquals("3", bank.getLocalAccounts().await().first { it.id == account(email, "btc")["id"] }.balance)

        // Each header button below launches one screen, so every started call reads the launch of
        // the tap just before it.
        drain()
        v.tap(R.id.balanceBuy)
        started(BuyCryptoActivity::class.java)
        v.tap(R.id.balanceSell)
        started(SellCryptoActivity::class.java)
        v.tap(R.id.balanceLoan)
        assertEquals("https://app.example/instant-loan?isMobileApp=true", started(LoanWebViewActivity::class.java).getString("transaction_url"))
        v.tap(R.id.balanceTransfer)
        val t = started(TransferFundsActivity::class.java)
        // The header transfer opens with BTC checking as source and BTC savings as target.
        assertEquals(listOf(BITCOIN, CHECKING, BITCOIN, SAVING), TRANSFER_KEYS.map { t.get(it) })
        assertTrue(v.shown(R.id.balanceCardContainer))
        v.tap(R.id.balanceOrder)
        started(PreOrderCardActivity::class.java)
        // Closing the card offer must hide it and store that it should no longer be shown.
        v.tap(R.id.balanceCloseCard)
        LocalBank.waitFor { !v.shown(R.id.balanceCardContainer) }
        assertFalse(AppManager.repositoryManager.generalRepository.shouldShowPreOrderCard().await())

        v.tap(R.id.tokenSaleAction)
        LocalBank.waitFor { m.supportFragmentManager.findFragmentById(R.id.mainContainer) is ExchangeFragment }
        assertTrue(m.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).menu.findItem(R.id.action_exchange).isChecked)
    }

    @Test
    fun webLoginByQrAsksForTheCameraScansShowsTheClientAndApproves() {
        email = LocalBank.logIn()
        val bf = balance()
        val m = shadowOf(bf.requireActivity())
        // The returned code is what a scanned QR would hold; the client details passed here are
        // the texts the dialog must show.
        val code = LocalBank.server.createWebSession("10.1.2.3", "France", "Firefox", "120", "Linux", "6")
        bf.requireView().tap(R.id.balanceScanner)
        val ask = m.lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
        // Only the low 16 bits are compared, since the request code the activity receives may
        // carry more in its upper bits.
        assertEquals(103, ask.requestCode and 0xffff)
        // The permission prompt is itself started as an activity for result with the platform's
        // request-permissions action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", m.nextStartedActivityForResult.intent.action)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant is made in the shadow first, then the result is delivered, after which the
        // scanner activity must be launched.
        bf.requireActivity().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val scan = m.nextStartedActivityForResult.intent
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.component!!.className)

        // A cancelled scan must re-enable the scanner button and show no dialog.
        m.receiveResult(scan, Activity.RESULT_CANCELED, Intent())
        LocalBank.waitFor { bf.requireView().findViewById<View>(R.id.balanceScanner).isEnabled }
        assertNull(ShadowDialog.getLatestDialog())
        bf.requireView().tap(R.id.balanceScanner)
        // The scanner returns its text under "SCAN_RESULT"; passing the session code makes the app
        // load that session and show the approval dialog.
        m.receiveResult(m.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
        LocalBank.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(LocalBank.visibleTexts(dialog).containsAll(listOf("IP: 10.1.2.3", "Country: France", "Browser: Firefox", "Platform: Linux")))
        // The server records no approval until the user confirms in the dialog.
        assertNull(LocalBank.server.webSessionApprovedBy(code))
        dialog.tap(R.id.btnConfirmLoginUpdate)
        LocalBank.waitFor { LocalBank.server.webSessionApprovedBy(code) == email }
    }

    @Test
    fun summaryPageSumsEachServiceAndOpensItsTab() {
        email = LocalBank.logIn()
        credit("btc", "2")
        credit("btc", "1", "SAVINGS")
        credit("btc", "0.5", service = "WALLET")
        val v = balance().requireView()
        val summary = v.findViewById<RecyclerView>(R.id.balanceSummary)
        // Joins only the visible title, value and currency views of each summary row, so a hidden
        // view adds no word.
        val shown = { summary.rows().map { r -> listOf(R.id.balanceSummaryTitle, R.id.balanceSummaryValue, R.id.balanceSummaryCurrency)
                .map { r.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.joinToString(" ") { it.text } } }
        // Bank sums checking 2 and savings 1 BTC: 3 × 27,000 = 81,000.00; Wallet holds 0.5 BTC =
        // 13,500.00. The trailing space shows the exchange row's currency view is visible but
        // empty.
        LocalBank.waitFor { shown() == listOf("QuaraNo Bank 81,000.00 USD", "QuaraNo Wallet 13,500.00 USD", "QuaraNo Exchange 0.00 ") }
        // Row i opens pager page i + 1, since page 0 is the summary itself.
        for (i in 2 downTo 0) {
            summary.rows()[i].tap(R.id.balanceSummaryRoot)
            LocalBank.waitFor { v.findViewById<ViewPager>(R.id.accountsViewPager).currentItem == i + 1 }
        }
    }

    @Test
    fun accountListsPerServiceAndBankTypeExpandCopyAndOpenHistoryAndTransfer() {
        email = LocalBank.logIn()
        credit("btc", "2")
        // Loads accounts into the local store first so the expected row counts below come from the
        // same data the lists show.
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        val local = bank.getLocalAccounts().await()
        val bf = balance()
        val checking = bf.accounts(BANK, CHECKING)
        val savings = bf.accounts(BANK, SAVING)
        LocalBank.waitFor { checking.rows().size == local.count { it.service == BANK && it.bankType == CHECKING } }
        assertEquals(local.count { it.service == BANK && it.bankType == SAVING }, savings.rows().size)
        assertEquals(local.count { it.service == WALLET }, bf.accounts(WALLET, CHECKING).rows().size)
        assertEquals(0, bf.accounts(WALLET, SAVING).rows().size)
        // Only the bank service shows the checking/savings tabs; wallet and exchange pages keep
        // them hidden.
        assertEquals(mapOf(BANK to true, WALLET to false, EXCHANGE to false), bf.childFragmentManager.fragments.filterIsInstance<BalanceServiceAccountsFragment>()
                .associate { it.arguments!!.get("service_type") to (it.requireView().findViewById<View>(R.id.accountsTabs).visibility == View.VISIBLE) })
        assertTrue(checking.rows().all { it.text(R.id.accountType) == "My checking account" })
        // Savings rows carry no copy button, unlike checking rows.
        assertTrue(savings.rows().all { it.text(R.id.accountType) == "My savings account" && it.findViewById<View>(R.id.accountCopy).visibility != View.VISIBLE })

        val row = { name: String -> checking.rows().first { it.text(R.id.accountCurrencyName) == name } }
        // 2 BTC at 27,000 USD each gives the approximate value 54,000.00.
        assertEquals(listOf("2 BTC", "≈54,000.00 USD"), listOf(R.id.accountCurrencyValue, R.id.accountCurrencyApproximateValue).map { row("Bitcoin").text(it) })
        val open = { name: String -> row(name).findViewById<View>(R.id.accountOptions).visibility == View.VISIBLE }
        // Expanding one row collapses any other open row, and tapping an open row again closes it.
        row("Bitcoin").tap(R.id.accountRoot)
        assertTrue(open("Bitcoin"))
        row("Ethereum").tap(R.id.accountRoot)
        assertEquals(listOf(false, true), listOf(open("Bitcoin"), open("Ethereum")))
        row("Ethereum").tap(R.id.accountRoot)
        assertFalse(open("Ethereum"))

        row("Bitcoin").tap(R.id.accountCopy)
        assertEquals(account(email, "btc")["address"], clip())
        // With null as first argument the clipboard is left as it was, as the next assertion
        // checks.
        CopyToClipboardUseCaseImpl().execute(null, "address", "none")
        assertEquals(account(email, "btc")["address"], clip())
        drain()
        row("Bitcoin").tap(R.id.accountHistory)
        val h = started(TransactionHistoryActivity::class.java)
        assertEquals(listOf(account(email, "btc")["id"], CHECKING, BITCOIN, account(email, "btc")["address"], BITCOIN),
                listOf("account_id", "bank_type", "currency_type", "currency_address", "fee_currency_type").map { h.get(it) })
        // A transfer from a savings row swaps the direction: BTC savings to BTC checking.
        savings.rows().first { it.text(R.id.accountCurrencyName) == "Bitcoin" }.tap(R.id.accountTransfer)
        val t = started(TransferFundsActivity::class.java)
        assertEquals(listOf(BITCOIN, SAVING, BITCOIN, CHECKING), TRANSFER_KEYS.map { t.get(it) })

        // Hiding the balance on the dashboard also masks each row's crypto and fiat values with
        // "--".
        bf.requireView().tap(R.id.balanceShowBalance)
        LocalBank.waitFor { row("Bitcoin").text(R.id.accountCurrencyValue) == "-- BTC" }
        assertEquals("-- USD", row("Bitcoin").text(R.id.accountCurrencyApproximateValue))

        // An onboarding popup still waiting when the screen goes away is dropped with its view.
        bf.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<BalanceAccountsFragment>().first().showFirstOnBoardingStep(100)
        bf.requireActivity().supportFragmentManager.beginTransaction().remove(bf).commitNow()
        // settle(300) runs past the 100 handed to showFirstOnBoardingStep, so the pending step
        // gets its turn after the fragment and its view are gone.
        LocalBank.settle(300)
    }

    @Test
    fun historyFiltersByTypeAndDateSearchesPagesAndCopiesAHash() {
        email = LocalBank.logIn()
        // Eleven deposits plus one withdrawal to an outside address give 12 transactions, the
        // newest being the withdrawal.
        repeat(11) { credit("btc", "0.1") }
        bank.sendTransaction("0.001", "bc1qoutside", account(email, "btc")["id"] as String).await()
        val a = LocalBank.open<TransactionHistoryActivity>(history(email))
        val list = a.findViewById<RecyclerView>(R.id.historyRecycler)
        val types = { list.rows().map { it.text(R.id.cellHistoryTypeValue) } }
        // The first page holds 10 items, newest first: the withdrawal, then 9 of the 11 deposits.
        LocalBank.waitFor { list.adapter!!.itemCount == 10 }
        assertFalse(a.root.shown(R.id.historyProgress))
        assertEquals(listOf("Withdrawal") + List(9) { "Deposit" }, types())
        val hash = list.rows()[0].text(R.id.cellHistoryTransactionId)
        // Each row shows the full 64-character transaction hash, and the copy button puts exactly
        // that on the clipboard.
        assertEquals(64, hash.length)
        list.rows()[0].tap(R.id.cellHistoryCopy)
        assertEquals(hash, clip())

        // Scrolling to the end loads the next page, bringing the list to all 12 transactions.
        list.scrollBy(0, 10000)
        LocalBank.waitFor { list.adapter!!.itemCount == 12 }
        assertTrue(a.root.shown(R.id.historyFilterContainerCollapsed))
        a.root.tap(R.id.historyFilterContainerExpand)
        // Filtering by withdrawal and searching must leave only the single withdrawal.
        a.root.tap(R.id.historyTransactionTypeWithdrawal)
        a.root.tap(R.id.historySearch)
        LocalBank.waitFor { types() == listOf("Withdrawal") }

        a.root.tap(R.id.historyFilterContainerExpand)
        a.root.tap(R.id.historyTransactionTypeAll)
        // Sets the "to" date through the date picker, waits until the field shows it in "MMMM dd,
        // yyyy" form, then runs the search.
        val pickTo = { day: Calendar ->
            a.root.tap(R.id.historyToEditText)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
                // Calendar months and DatePickerDialog months are both zero-based, so the values
                // pass over unchanged.
                updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            LocalBank.waitFor { a.root.text(R.id.historyToEditText) == SimpleDateFormat("MMMM dd, yyyy").format(day.time) }
            a.root.tap(R.id.historySearch)
        }
        // A "to" date of yesterday excludes every transaction made today, so the list is empty and
        // the no-results view shows.
        pickTo(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) })
        LocalBank.waitFor { list.adapter!!.itemCount == 0 && a.root.shown(R.id.historyNoResults) }
        a.root.tap(R.id.historyFilterContainerExpand)
        // With today as the "to" date the first page of 10 returns and the no-results view hides.
        pickTo(Calendar.getInstance())
        LocalBank.waitFor { list.adapter!!.itemCount == 10 && !a.root.shown(R.id.historyNoResults) }
    }

    private fun qr(page: View): String {
        val b = (page.findViewById<ImageView>(R.id.receiveAccountQR).drawable as BitmapDrawable).bitmap
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        // Decodes the bitmap pixels with ZXing; PURE_BARCODE tells the reader the image holds only
        // the code, with no searching for it.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy canvas draws the QR's logo over its corner
    fun receiveShowsAPagePerActiveCheckingAccountWithQrTagMinimumDepositCopyAndShare() {
        email = LocalBank.logIn()
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        val m = main().get()
        m.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = R.id.action_receive
        // Waits until the Receive tab is in the container and its pager has at least one page.
        LocalBank.waitFor { (m.supportFragmentManager.findFragmentById(R.id.mainContainer) as? ReceiveFragment)?.view?.findViewById<ViewPager>(R.id.receivePager)?.adapter?.count ?: 0 > 0 }
        val v = m.supportFragmentManager.findFragmentById(R.id.mainContainer)!!.requireView()
        val pager = v.findViewById<ViewPager>(R.id.receivePager)
        // Pages follow the bank checking accounts ordered by priority; index 1 is used below as
        // the page after Next.
        val local = bank.getLocalAccounts().await().filter { it.service == BANK && it.bankType == CHECKING }.sortedBy { it.priority }
        assertEquals(local.size, pager.adapter!!.count)
        val btc = account(email, "btc")["address"] as String
        assertEquals(listOf("My BTC address", btc, "Min. deposit: 0.0001 BTC"), listOf(R.id.addressTitleReceive, R.id.addressReceive, R.id.minimumDeposit).map { v.text(it) })
        // Finds a page view by its short label, since the pager's child order need not match item
        // order.
        val page = { short: String -> (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.text(R.id.receiveAccountShort) == short } }
        assertEquals(btc, qr(page("btc")))
        // The first page has neither a destination tag nor a back button.
        assertFalse(v.shown(R.id.tagContainer) || v.shown(R.id.receiveBackAccount))
        v.tap(R.id.receiveNextAccount)
        LocalBank.waitFor { pager.currentItem == 1 && v.text(R.id.addressReceive) == local[1].address }

        val xrp = account(email, "xrp")
        // On the XRP page the tag row and back button appear, the minimum deposit is 20 XRP, and
        // the QR encodes the address followed by "?dt=" and the tag.
        pager.currentItem = local.indexOfFirst { it.currencyType == CurrencyType.RIPPLE }
        LocalBank.waitFor { v.text(R.id.addressReceive) == xrp["address"] }
        assertTrue(v.shown(R.id.tagContainer) && v.shown(R.id.receiveBackAccount))
        assertEquals(listOf(xrp["tag"].toString(), "Min. deposit: 20 XRP"), listOf(v.text(R.id.tagValue), v.text(R.id.minimumDeposit)))
        assertEquals("${xrp["address"]}?dt=${xrp["tag"]}", qr(page("xrp")))
        v.tap(R.id.copyDestinationTag)
        assertEquals(xrp["tag"].toString(), clip())
        v.tap(R.id.addressReceive)
        assertEquals(xrp["address"], clip())
        drain()
        // Share sends the address shown on the current page.
        v.tap(R.id.shareReceive)
        assertEquals(xrp["address"], shared())
    }

    @Test
    fun transferBetweenOwnAccountsShowsTotalWithFeeSendsAndAsksFor2fa() {
        email = LocalBank.logIn()
        credit("btc", "2")
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        val a = LocalBank.open<TransferFundsActivity>(transfer(BITCOIN))
        LocalBank.waitFor { a.root.text(R.id.transferFromCurrencyTitle) == "Bitcoin" }
        // The fee is fixed at 0.0002 BTC for this transfer, and the savings side starts at 0 BTC.
        assertEquals(listOf("Checking account", "2 BTC", "Savings account", "0 BTC", "Fee: 0.0002 BTC"), listOf(R.id.transferFromAccountType,
                R.id.transferFromValue, R.id.transferToAccountType, R.id.transferToValue, R.id.textViewFee).map { a.root.text(it) })
        // Transfer stays disabled until an amount is entered.
        assertFalse(a.root.enabled(R.id.transferApply))
        a.findViewById<EditText>(R.id.etAmount).setText("0.5")
        // 0.5 plus the 0.0002 fee gives 0.5002.
        LocalBank.waitFor { a.root.text(R.id.transferTotalTitle) == "Total with fee: 0.5002 BTC" }
        assertTrue(a.root.enabled(R.id.transferApply))
        a.root.tap(R.id.transferApply)
        LocalBank.waitFor { a.isFinishing }
        // Checking loses amount and fee, 2 − 0.5002 = 1.4998; savings gains only the amount, 0.5.
        assertEquals(listOf("1.4998", "0.5"), listOf(value("btc"), value("btc", "SAVINGS")))

        LocalBank.server.setTwoFa(email, true)
        drain()
        val b = LocalBank.open<TransferFundsActivity>(transfer(BITCOIN))
        LocalBank.waitFor { b.root.text(R.id.transferFromCurrencyTitle) == "Bitcoin" }
        b.findViewById<EditText>(R.id.etAmount).setText("0.25")
        b.root.tap(R.id.transferApply)
        // With two-factor on, Transfer launches the email code screen instead of sending, tagged
        // with TRANSFER_FUNDS as the action to return to.
        val twoFa = LocalBank.nextStarted()
        assertEquals(EmailTwoFAActivity::class.java.name, twoFa.component!!.className)
        assertEquals(ScreenId.TRANSFER_FUNDS, twoFa.getBundleExtra("screen_data")!!.get("auth_action_from"))
        // No money moves before the code is entered.
        assertEquals("1.4998", value("btc"))
        val code = LocalBank.open<EmailTwoFAActivity>(twoFa)
        // The code is the one the server last issued for this user.
        code.findViewById<EditText>(R.id.inputDigit1).setText(LocalBank.server.lastCode(email))
        code.root.tap(R.id.btnLogin)
        LocalBank.waitFor { b.isFinishing }
        // After the code: 1.4998 − (0.25 + 0.0002) = 1.2496 in checking, 0.5 + 0.25 = 0.75 in
        // savings.
        assertEquals(listOf("1.2496", "0.75"), listOf(value("btc"), value("btc", "SAVINGS")))
    }

    @Test
    fun referFriendsShowsCodeBonusAndCountCopiesAndShares() {
        email = LocalBank.logIn()
        val auth = AppManager.repositoryManager.authRepository
        val code = auth.loadUser().await().referralCode
        // Logs in another account with the first user's referral code, which the friends count of
        // 1 checked below relies on, then logs the first user back in.
        LocalBank.logIn(code)
        AppManager.repositoryManager.authRepository.login(email, LocalBank.PASSWORD).await()
        try { // the app's next token is issued already expired: the screen's two requests both refresh it
            LocalBank.server.setAccessTokenTtl(0)
            AppManager.repositoryManager.authRepository.refreshToken().await()
        } finally {
            LocalBank.server.setAccessTokenTtl(3600)
        }
        val a = Robolectric.buildActivity(ReferFriendsActivity::class.java).setup().get()
        val link = "https://www.example/ref/$code"
        // Count and code load asynchronously, so both are awaited together before the texts are
        // checked.
        LocalBank.waitFor { a.root.text(R.id.friendsCount) == "1" && a.root.text(R.id.etReferralCode) == code }
        assertEquals("Get 10% of your friends' fees", a.root.text(R.id.friendsPromoText))
        assertFalse(a.root.shown(R.id.friendsCountProgress))
        // The main copy button copies the full referral link, while the small button copies only
        // the code.
        a.root.tap(R.id.btnFriendsCopy)
        assertEquals(link, clip())
        a.root.tap(R.id.copyReferralCode)
        assertEquals(code, clip())
        drain()
        a.root.tap(R.id.btnFriendsShare)
        assertEquals(link, shared())
        a.root.tap(R.id.friendsClose)
        assertTrue(a.isFinishing)
    }

    @Test
    fun loanPageLoadsTheHandedUrlAndStepsBack() {
        val url = "https://app.example/instant-loan?isMobileApp=true"
        val a = LocalBank.open<LoanWebViewActivity>(screen(LoanWebViewActivity::class.java, "transaction_url" to url))
        val web = shadowOf(a.findViewById<WebView>(R.id.loanWebView))
        assertEquals(url, web.lastLoadedUrl)
        // Two history entries give the web view a page to step back to.
        web.pushEntryToHistory(url)
        web.pushEntryToHistory("$url#2")
        // Back calls goBack on the web view once and keeps the activity open; only Close finishes
        // it.
        a.root.tap(R.id.loanCryptoBack)
        assertEquals(1, web.goBackInvocations)
        assertFalse(a.isFinishing)
        a.root.tap(R.id.loanCryptoClose)
        assertTrue(a.isFinishing)
        // Without a "transaction_url" extra the screen loads no page at all.
        val empty = LocalBank.open<LoanWebViewActivity>(screen(LoanWebViewActivity::class.java))
        assertNull(shadowOf(empty.findViewById<WebView>(R.id.loanWebView)).lastLoadedUrl)
    }

    @Test
    fun pdfViewerOpensEachLegalDocumentFromAssets() {
        for (name in listOf("privacy_policy", "terms_and_conditions", "legal_disclaimer", "service_agreement")) {
            val a = LocalBank.open<PDFViewerActivity>(screen(PDFViewerActivity::class.java, "pdf_name" to name, "pdf_title" to "T $name"))
            val pdf = a.findViewById<PDFView>(R.id.pdfViewer)
            // Each name must map to the "<name>.pdf" asset shown through the PDF view, with the
            // handed title on the toolbar.
            assertEquals(listOf("$name.pdf", true, "T $name"), listOf(pdf.assetName, pdf.showCalled, a.root.text(R.id.pdfViewerTitle)))
            // Each asset must really be a PDF, whose files start with the "%PDF" header.
            assertTrue(a.assets.open("$name.pdf").reader().readText().startsWith("%PDF"))
        }
    }
}
