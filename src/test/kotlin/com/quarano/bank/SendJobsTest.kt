/*
 * Drives the Send, quick exchange and card pre-order flows against the local backend. A test
 * creates a user, credits accounts on the server, and opens MainActivity tabs with a TestScheduler
 * standing in for the computation scheduler during setup. Periodic account refreshes therefore run
 * only when the test advances that clock. Each step's result is the next started intent, which the
 * test opens itself with LocalBank.open, or a bundle it builds with sendScreenIntent to start a
 * screen directly. The email and send fields are set by sendFrom or the test before the account
 * helpers read them.
 */
package com.quarano.bank

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.auth.input_verification_code.email.EmailTwoFAActivity
import com.quarano.bank.ui.card.pre_order.PreOrderCardActivity
import com.quarano.bank.ui.card.pre_order.select_country.CardCountriesFragment
import com.quarano.bank.ui.card.pre_order.select_country.adapter.CardCountriesAdapter
import com.quarano.bank.ui.exchange.ExchangeCurrencyViewModel
import com.quarano.bank.ui.exchange.ExchangeFragment
import com.quarano.bank.ui.exchange.confirm.ConfirmExchangeActivity
import com.quarano.bank.ui.exchange.failed.ExchangeFailedActivity
import com.quarano.bank.ui.exchange.success.ExchangeSuccessActivity
import com.quarano.bank.ui.exchange.use_cases.impl.CalculateExchangeRateUseCaseImpl
import com.quarano.bank.ui.exchange.use_cases.impl.LoadExchangeGiveCurrenciesImpl
import com.quarano.bank.ui.exchange.use_cases.impl.LoadExchangeReceiveCurrenciesImpl
import com.quarano.bank.ui.main.MainActivity
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.send.SendFragment
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.ui.send.send_confirm.SendConfirmActivity
import com.quarano.bank.ui.send.send_details.SendDetailsActivity
import com.quarano.bank.ui.send.send_details_extra_fee.SendDetailsExtraFeeActivity
import io.intercom.android.sdk.Intercom
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * A getter, so every use reads the application of the running test.
 */
private val app get() = RuntimeEnvironment.getApplication()

/**
 * Waits for the next started activity and returns its class name. No start within the wait's
 * timeout fails it.
 */
private fun started(): String = LocalBank.nextStarted().component!!.className

/** Each item of the list bound into a holder of its own view type. */
private fun RecyclerView.boundItems(): List<View> {
    // The cast allows binding holders of any type. A list without an adapter throws here.
    @Suppress("UNCHECKED_CAST") val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // Unlike rows in MoreJobsTest, each position asks for its own view type, so section headers
    // and account rows get their own layouts. A list of header, account, header builds three
    // holders of matching types. The views are detached from the list.
    return (0 until a.itemCount).map { a.createViewHolder(this, a.getItemViewType(it)).apply { a.bindViewHolder(this, it) }.itemView }
}

/** The texts of those of [ids] found under the view, joined by spaces. */
private fun View.texts(vararg ids: Int) = ids.toList().mapNotNull { findViewById<TextView>(it)?.text?.toString() }.joinToString(" ")

/** A PatternButtonView takes clicks and its enabled state on its inner button. */
internal fun Activity.sendButton(id: Int): View = findViewById<View>(id).findViewById(R.id.btnPattern)

/**
 * Throws if the id is missing or is not a TextView.
 */
internal fun Activity.sendText(id: Int) = findViewById<TextView>(id).text.toString()

/** Types into the field the way a user does: it has the focus. */
internal fun Activity.sendEnter(id: Int, text: String) = findViewById<EditText>(id).run { requestFocus(); setText(text) }

/**
 * The layout's error text, or null when no error is set.
 */
private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

/** The message of the snack bar on screen. */
internal fun sendSnack() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.messageSnackbarView)?.text?.toString()

/** The user taps the scan icon of the address field and the scanner returns [content]. */
internal fun Activity.sendScan(content: String) {
    // Runs a second of main-looper work before the tap, so anything already posted has happened.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // The camera permission is granted before the tap, so the scanner start does not wait on a
    // permission prompt.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    val field = findViewById<View>(R.id.sendDetailsSendToValue)
    // An ACTION_UP at the field's right coordinate stands for a tap on its end icon. The assert
    // requires the field to consume the event.
    assertTrue(field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.right.toFloat(), 1f, 0)))
    // Answers the scanner's start-for-result with RESULT_OK and the scanned text under
    // SCAN_RESULT. If the tap started nothing, the intent lookup throws.
    shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", content))
}

/**
 * Screens take their arguments from a bundle under "screen_data", the same key the tests read from
 * started intents.
 */
internal fun sendScreenIntent(screen: Class<*>, bundle: Bundle): Intent = Intent(app, screen).putExtra("screen_data", bundle)

/**
 * Pops every recorded start, so the next nextStarted call returns only what a later tap starts.
 */
private fun drainStarted() { while (shadowOf(app).nextStartedActivity != null) Unit }

@RunWith(RobolectricTestRunner::class)
class SendJobsTest {
    /**
     * Set at the start of each test, or by sendFrom, before the account helpers read it. Reading
     * it earlier throws.
     */
    private lateinit var email: String
    /**
     * Set by sendFrom; the confirm test later reads its Send rows to see the new balance.
     */
    private lateinit var send: MainActivity
    /** The clock of the accounts sync that a main screen opened here starts: it ticks only when a test moves it. */
    private val sync = TestScheduler()
    /**
     * Every MainActivity controller built by openTab, in build order, so last() is the newest.
     */
    private val mains = mutableListOf<ActivityController<MainActivity>>()

    /**
     * The first BANK account with this currency id (for example "btc") and type.
     * NoSuchElementException if there is none.
     */
    private fun account(currency: String, type: String = "CHECKING") = LocalBank.server.accounts(email)
            .map { it as Map<*, *> }.first { it["service"] == "BANK" && it["currency"] == currency && it["type"] == type }

    /**
     * Credits the account by its address on the server.
     */
    private fun credit(currency: String, amount: String, type: String = "CHECKING") =
            LocalBank.server.credit(account(currency, type)["address"] as String, amount)

    /**
     * The balance exactly as the server returns it, compared with strings such as "0.4848".
     */
    private fun balance(currency: String, type: String = "CHECKING") = account(currency, type)["value"]

    /**
     * The handler is set only for the setup call. Computation work created while Main starts uses
     * sync, and the handler is reset in finally even if setup throws, so later work uses the
     * normal scheduler.
     */
    private fun openTab(item: Int): MainActivity {
        RxJavaPlugins.setComputationSchedulerHandler { sync }
        val main = try { Robolectric.buildActivity(MainActivity::class.java).setup().also { mains += it }.get() } finally { RxJavaPlugins.setComputationSchedulerHandler(null) }
        // Selecting an item switches the tab asynchronously; callers wait for the fragment.
        main.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = item
        return main
    }

    /**
     * More than two rows means at least one account row besides the two section headers.
     */
    private fun openSend(): MainActivity = openTab(R.id.action_send).also { main ->
        LocalBank.waitFor { main.supportFragmentManager.findFragmentById(R.id.mainContainer) is SendFragment && sendRows(main).size > 2 }
    }

    private fun sendRows(main: MainActivity): List<View> {
        // The cast throws if another fragment is in the container.
        val fragment = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as SendFragment
        return fragment.requireView().findViewById<RecyclerView>(R.id.rvSendAccountItems).boundItems()
    }

    /**
     * Header rows carry only a title, such as "Checking accounts". Account rows join type,
     * currency and balance, such as "My checking account Bitcoin 0.5 BTC".
     */
    private fun View.rowText() = texts(R.id.sendTitle, R.id.accountType, R.id.accountCurrencyName, R.id.accountCurrencyValue)

    /** A new user with [amount] on the checking account in [currency] taps it on the Send tab: the details screen opened. */
    private fun sendFrom(currency: CurrencyType, amount: String): Intent {
        email = LocalBank.logIn()
        // Credited before the tab opens, so the first load already shows the balance.
        credit(currency.id, amount)
        send = openSend()
        // Drains earlier starts, so the intent returned below is the one from this tap.
        drainStarted()
        // The space after the title ends the match at the whole title, before the balance.
        sendRows(send).first { it.rowText().startsWith("My checking account ${currency.title} ") }.findViewById<View>(R.id.accountRoot).performClick()
        // Returns the intent unopened; callers open it or check its target.
        return LocalBank.nextStarted()
    }

    /**
     * The Send list must show one header per section and one row per BANK account. It must update
     * on a sync tick and on pull-to-refresh, hide inactive currencies, search, and open details
     * with the tapped account's id.
     */
    @Test
    fun sendListShowsActiveBankAccountsFollowsChangesSearchesAndOpensDetails() {
        email = LocalBank.logIn()
        credit("btc", "0.5")
        val main = openSend()
        val rows = sendRows(main).map { it.rowText() }
        val banks = LocalBank.server.accounts(email).map { it as Map<*, *> }.filter { it["service"] == "BANK" }
        // Two more rows than accounts, for the two section headers.
        assertEquals(banks.size + 2, rows.size)
        assertEquals("Checking accounts", rows[0])
        // The savings header comes after the checking header and every checking row.
        assertEquals("Savings accounts", rows[1 + banks.count { it["type"] == "CHECKING" }])
        // Positions 1 to 16 are checking rows and 18 to 33 savings rows, so these checks expect 16
        // accounts of each type: 34 rows in all.
        assertTrue(rows.subList(1, 17).all { it.startsWith("My checking account") })
        assertTrue(rows.subList(18, 34).all { it.startsWith("My savings account") })
        assertTrue("My checking account Bitcoin 0.5 BTC" in rows)
        // The locally stored BANK accounts must have the same ids as the server's.
        assertEquals(banks.map { it["id"] }.toSet(), AppManager.repositoryManager.bankRepository.getLocalAccounts().await().filter { it.service?.name == "BANK" }.map { it.id }.toSet())

        credit("btc", "0.25")
        // Advancing the test clock ten seconds runs the refresh: 0.5 + 0.25 shows as 0.75 BTC.
        sync.advanceTimeBy(10, TimeUnit.SECONDS)
        LocalBank.waitFor { "My checking account Bitcoin 0.75 BTC" in sendRows(main).map { it.rowText() } }
        credit("btc", "0.25")
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.sendSwipeRefresh)
        // The refresh listener is a private field read by reflection and called as a swipe would.
        // 0.75 + 0.25 shows as "1", with no decimals.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh).let { (it as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        LocalBank.waitFor { "My checking account Bitcoin 1 BTC" in sendRows(main).map { it.rowText() } }

        // Deactivating Litecoin removes both its checking and savings rows, so two fewer rows
        // show.
        AppManager.dataHolderManager.accountsDataHolder.updateActiveStatus(CurrencyType.LITECOIN, false)
        LocalBank.waitFor { sendRows(main).size == rows.size - 2 }
        assertTrue(sendRows(main).none { "Litecoin" in it.rowText() })
        AppManager.dataHolderManager.accountsDataHolder.updateActiveStatus(CurrencyType.LITECOIN, true)
        LocalBank.waitFor { sendRows(main).size == rows.size }

        // "xrp" keeps both headers and the two Ripple rows.
        main.sendEnter(R.id.etSearchSend, "xrp")
        LocalBank.waitFor { sendRows(main).size == 4 }
        assertEquals(listOf("Checking accounts", "My checking account Ripple 0 XRP", "Savings accounts", "My savings account Ripple 0 XRP"),
                sendRows(main).map { it.rowText() })
        assertFalse(main.findViewById<View>(R.id.tvNoItemsFound).isShown)
        // With no match, the headers go too and the no-items text shows.
        main.sendEnter(R.id.etSearchSend, "nothing")
        LocalBank.waitFor { sendRows(main).isEmpty() }
        assertTrue(main.findViewById<View>(R.id.tvNoItemsFound).isShown)

        // Clearing the search brings back the full list.
        main.sendEnter(R.id.etSearchSend, "")
        LocalBank.waitFor { sendRows(main).size == rows.size }
        drainStarted()
        sendRows(main).first { it.rowText().startsWith("My savings account Bitcoin ") }.findViewById<View>(R.id.accountRoot).performClick()
        val details = LocalBank.nextStarted()
        assertEquals(SendDetailsActivity::class.java.name, details.component!!.className)
        // The details bundle carries the tapped savings account's model under details_model.
        assertEquals(account("btc", "SAVINGS")["id"], details.getBundleExtra("screen_data")!!.getParcelable<SendAccountViewModel>("details_model")!!.id)
    }

    /**
     * Ripple details must show the tag field after its dialog is closed. Amount and equivalent
     * convert both ways, and the balance shortcut fills the amount. Scanning fills address and
     * tag, too large an amount is refused, and Continue opens confirm with amount, address, tag
     * and account.
     */
    @Test
    fun sendDetailsConvertsFillsTheBalanceScansAddressAndTagChecksAndOpensConfirm() {
        val intent = sendFrom(CurrencyType.RIPPLE, "100")
        val a = LocalBank.open<SendDetailsActivity>(intent)
        // Opening the Ripple screen shows a dialog at once; its button's inner pattern button
        // closes it.
        val ripple = ShadowDialog.getLatestDialog()
        assertTrue(ripple.isShowing)
        ripple.findViewById<View>(R.id.btnForceUpdate).findViewById<View>(R.id.btnPattern).performClick()
        assertFalse(ripple.isShowing)
        assertTrue(a.findViewById<View>(R.id.sendDetailsTagLayout).isShown)
        // Continue stays disabled until an address is entered.
        assertFalse(a.sendButton(R.id.sendDetailsContinue).isEnabled)

        a.sendEnter(R.id.sendDetailsAmount, "30")
        // 30 gives 15.00 and 20 gives back 40, so one unit converts at half its amount in the
        // equivalent.
        LocalBank.waitFor { a.sendText(R.id.sendDetailsEquivalent) == "15.00" }
        a.sendEnter(R.id.sendDetailsEquivalent, "20")
        LocalBank.waitFor { a.sendText(R.id.sendDetailsAmount) == "40" }
        a.findViewById<View>(R.id.sendDetailsCurrencyBalance).performClick()
        // Filling the balance gives 99.75 from the credited 100. 99.75 × 0.5 = 49.875, shown
        // rounded as 49.88.
        assertEquals("99.75", a.sendText(R.id.sendDetailsAmount))
        assertEquals("49.88", a.sendText(R.id.sendDetailsEquivalent))

        // Even the single character "r" enables Continue, while an empty address shows an error
        // and disables it.
        a.sendEnter(R.id.sendDetailsSendToValue, "r")
        LocalBank.waitFor { a.sendButton(R.id.sendDetailsContinue).isEnabled }
        a.sendEnter(R.id.sendDetailsSendToValue, "")
        LocalBank.waitFor { a.error(R.id.sendDetailsToLayout) == "Enter a valid address" }
        assertFalse(a.sendButton(R.id.sendDetailsContinue).isEnabled)
        // The scanned text is split at "?": the address before it, and the dt value into the tag
        // field.
        a.sendScan("rDestination?dt=42")
        assertEquals("rDestination", a.sendText(R.id.sendDetailsSendToValue))
        assertEquals("42", a.sendText(R.id.sendDetailsTag))
        LocalBank.waitFor { a.error(R.id.sendDetailsToLayout) == null && a.sendButton(R.id.sendDetailsContinue).isEnabled }

        // 99.76 is 0.01 over the filled 99.75, yet its equivalent also rounds to 49.88. Continue
        // must refuse it with a snack bar.
        a.sendEnter(R.id.sendDetailsAmount, "99.76")
        LocalBank.waitFor { a.sendText(R.id.sendDetailsEquivalent) == "49.88" }
        a.sendButton(R.id.sendDetailsContinue).performClick()
        assertEquals("Not enough funds on this account", sendSnack())
        // Filling the balance again makes Continue open the confirm screen.
        a.findViewById<View>(R.id.sendDetailsCurrencyBalance).performClick()
        a.sendButton(R.id.sendDetailsContinue).performClick()
        val confirm = LocalBank.nextStarted()
        assertEquals(SendConfirmActivity::class.java.name, confirm.component!!.className)
        val data = confirm.getBundleExtra("screen_data")!!
        assertEquals(99.75, data.getDouble("send_amount"), 0.0)
        assertEquals("rDestination", data.getString("send_address_from"))
        assertEquals("42", data.getString("send_destination_tag"))
        assertEquals(account("xrp")["id"], data.getParcelable<SendAccountViewModel>("details_model")!!.id)
    }

    /**
     * A POINT_PAY send opens the extra-fee details screen. Its ETH fee must be on the checking ETH
     * account; ETH on savings does not count.
     */
    @Test
    fun extraFeeSendNeedsTheFeeOnTheCheckingAccountInTheFeeCurrency() {
        val intent = sendFrom(CurrencyType.POINT_PAY, "1000")
        assertEquals(SendDetailsExtraFeeActivity::class.java.name, intent.component!!.className)
        val a = LocalBank.open<SendDetailsExtraFeeActivity>(intent)
        a.sendEnter(R.id.sendDetailsSendToValue, "0xdestination")
        a.sendEnter(R.id.sendDetailsAmount, "300")
        LocalBank.waitFor { a.sendButton(R.id.sendDetailsContinue).isEnabled }
        a.sendButton(R.id.sendDetailsContinue).performClick()
        assertEquals("Not enough ETH to pay the fee", sendSnack())

        // Savings is credited first: still the snack bar and no start. Then checking is credited,
        // and that Continue starts the confirm screen read after the loop. Each loadRemote
        // refreshes the cached balances the screen checks.
        for (type in listOf("SAVINGS", "CHECKING")) {
            credit("eth", "0.003", type)
            AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
            a.sendButton(R.id.sendDetailsContinue).performClick()
            if (type == "SAVINGS") {
                assertEquals("Not enough ETH to pay the fee", sendSnack())
                assertNull(shadowOf(app).nextStartedActivity)
            }
        }
        val confirm = LocalBank.nextStarted()
        assertEquals(SendConfirmActivity::class.java.name, confirm.component!!.className)
        val data = confirm.getBundleExtra("screen_data")!!
        assertEquals(300.0, data.getDouble("send_amount"), 0.0)
        assertEquals("0xdestination", data.getString("send_address_from"))
        // This send carries no destination tag.
        assertNull(data.getString("send_destination_tag"))
    }

    /**
     * Without a second factor, Confirm sends at once and returns to Main. With it, the email code
     * screen must come first, and the balance changes only after the code. Both the server and the
     * cached accounts must follow each send.
     */
    @Test
    fun confirmSendSendsAtOnceOrAfterTheSecondFactorByActionIdAndUpdatesTheAccounts() {
        val model = sendFrom(CurrencyType.BITCOIN, "0.5").getBundleExtra("screen_data")!!.getParcelable<SendAccountViewModel>("details_model")!!
        // Builds the confirm intent directly from the details model, skipping the details screen.
        fun confirm(amount: Double) = LocalBank.open<SendConfirmActivity>(sendScreenIntent(SendConfirmActivity::class.java, Bundle().apply {
            putParcelable("details_model", model)
            putDouble("send_amount", amount)
            putString("send_address_from", "bc1qoutside")
        }))
        confirm(0.015).sendButton(R.id.btnContinue).performClick()
        assertEquals(MainActivity::class.java.name, started())
        val cached = AppManager.dataHolderManager.accountsDataHolder.accountsCache!!.first { it.id == model.id }
        // 0.5 − 0.4848 = 0.0152, that is the 0.015 sent plus 0.0002. The cached account must still
        // carry service BANK and a user currency after the update.
        assertEquals(listOf("0.4848", "0.4848", QuaraNoServiceType.BANK, true), listOf(balance("btc"), cached.balance, cached.service, cached.userCurrency != null))
        // The Send tab opened by sendFrom must show the new balance.
        LocalBank.waitFor { "My checking account Bitcoin 0.4848 BTC" in sendRows(send).map { it.rowText() } }

        LocalBank.server.setTwoFa(email, true)
        val a = confirm(0.1)
        // The total is 0.1 plus the same 0.0002: 0.1002.
        assertEquals("0.1002", a.sendText(R.id.sendDetailsTotalSum))
        assertEquals("BTC", a.sendText(R.id.sendDetailsTotalSumCurrency))
        assertEquals(model.address, a.sendText(R.id.sendDetailsFromValue))
        assertEquals("bc1qoutside", a.sendText(R.id.sendDetailsToValue))
        assertEquals("≈ 2,700.00 USD", a.sendText(R.id.sendDetailsReceiveSum))

        a.sendButton(R.id.btnContinue).performClick()
        val twoFa = LocalBank.nextStarted()
        assertEquals(EmailTwoFAActivity::class.java.name, twoFa.component!!.className)
        // The code screen records that it was reached from the send confirmation.
        assertEquals(ScreenId.SEND_CONFIRM, twoFa.getBundleExtra("screen_data")!!.getSerializable("auth_action_from"))
        // Nothing is sent before the code is entered.
        assertEquals("0.4848", balance("btc"))
        val code = LocalBank.open<EmailTwoFAActivity>(twoFa)
        // The server's last code for this user is typed into the first digit field.
        code.findViewById<EditText>(R.id.inputDigit1).setText(LocalBank.server.lastCode(email))
        code.sendButton(R.id.btnLogin).performClick()
        assertEquals(MainActivity::class.java.name, started())
        // 0.4848 − 0.1002 = 0.3846, on the server and in the local store.
        assertEquals("0.3846", balance("btc"))
        assertEquals(0.3846, AppManager.repositoryManager.bankRepository.getLocalAccounts().await().first { it.id == model.id }.balance.toDouble(), 1e-9)

        // The new main screen replaces the old one: the old one pauses, the new one resumes, then the old one goes.
        val old = mains.last().pause()
        // openSend builds the new Main with the same sync clock.
        val main = openSend()
        old.stop().destroy()
        credit("btc", "0.2")
        // After the old screen is destroyed, a tick on the new one must still refresh: 0.3846 +
        // 0.2 = 0.5846.
        sync.advanceTimeBy(10, TimeUnit.SECONDS)
        LocalBank.waitFor { "My checking account Bitcoin 0.5846 BTC" in sendRows(main).map { it.rowText() } }
    }

    /**
     * The give currency starts at btc. The give picker lists 32 entries, none of them QuaraNo, and
     * choosing accounts updates the rate. An amount over the balance shows an error and disables
     * Next. The balance shortcut and typed amounts update the receive amount, and Next opens
     * confirm with the chosen data.
     */
    @Test
    fun quickExchangePicksGiveAndReceiveAccountsShowsRateAndAmountAndOpensConfirm() {
        email = LocalBank.logIn()
        credit("eth", "2")
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        val main = openTab(R.id.action_exchange)
        LocalBank.waitFor { main.supportFragmentManager.findFragmentById(R.id.mainContainer) is ExchangeFragment &&
                main.sendText(R.id.exchangeRate).isNotEmpty() }
        assertEquals("btc", main.sendText(R.id.exchangeGiveCurrencyValue))
        assertTrue("USD" in AppManager.repositoryManager.exchangeRepository.loadExchangeCurrencies().await().map { it.currency?.symbol?.uppercase() })

        // Opens a picker, binds all its rows, taps the one whose joined text equals row, and
        // returns every row's text. The dialog must close on the tap. A row that is not found
        // gives index -1 and throws.
        fun pick(root: Int, row: String): List<String> {
            main.findViewById<View>(root).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val rows = dialog.findViewById<RecyclerView>(R.id.exchangeCurrencies).boundItems()
            val texts = rows.map { it.texts(R.id.exchangeHeader, R.id.exchangeBankType, R.id.exchangeCurrency, R.id.exchangeBalance) }
            rows[texts.indexOf(row)].findViewById<View>(R.id.exchangeRoot).performClick()
            assertFalse(dialog.isShowing)
            return texts
        }
        val gives = pick(R.id.exchangeSelectGiveRoot, "Checking account Ethereum 2 ETH")
        assertEquals(34 - 2, gives.size)
        assertTrue(gives.none { "QuaraNo" in it })
        // Choosing ETH to give changes the rate to BTC.
        LocalBank.waitFor { main.sendText(R.id.exchangeRate) == "1 ETH ≈ 0.06080556 BTC" }
        assertEquals("Balance: 2 ETH", main.sendText(R.id.exchangeGiveCurrencyBalance))
        val receives = pick(R.id.exchangeSelectReceiveRoot, "Savings account Tether USD 0 USDT")
        assertEquals(listOf("Checking account", "Checking account Bitcoin 0 BTC", "Checking account QuaraNo 0 PXP",
                "Checking account Tether USD 0 USDT", "Checking account Litecoin 0 LTC", "Savings account"), receives.take(6))
        // The new receive account changes the rate to 1,641.75 USDT per ETH.
        LocalBank.waitFor { main.sendText(R.id.exchangeRate) == "1 ETH ≈ 1,641.75 USDT" }

        main.sendEnter(R.id.exchangeGiveAmount, "3")
        // 3 is over the 2 ETH balance, so the error shows.
        LocalBank.waitFor { main.findViewById<View>(R.id.exchangeGiveError).visibility == View.VISIBLE }
        assertFalse(main.sendButton(R.id.exchangeNext).isEnabled)
        main.findViewById<View>(R.id.exchangeGiveCurrencyBalance).performClick()
        // The balance shortcut fills 2: 2 × 1,641.75 = 3,283.5.
        LocalBank.waitFor { main.sendText(R.id.exchangeReceiveAmount) == "≈3,283.5" }
        // The error hides as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.exchangeGiveError).visibility)
        assertTrue(main.sendButton(R.id.exchangeNext).isEnabled)
        main.sendEnter(R.id.exchangeGiveAmount, "1.5")
        // 1.5 × 1,641.75 = 2,462.625.
        LocalBank.waitFor { main.sendText(R.id.exchangeReceiveAmount) == "≈2,462.625" }
        assertTrue(main.sendButton(R.id.exchangeNext).isEnabled)
        // Drains earlier starts, so the next start read is the confirm screen from Next.
        drainStarted()
        main.sendButton(R.id.exchangeNext).performClick()
        val confirm = LocalBank.nextStarted()
        assertEquals(ConfirmExchangeActivity::class.java.name, confirm.component!!.className)
        val data = confirm.getBundleExtra("screen_data")!!
        assertEquals(1.5, data.getDouble("exchange_give_amount"), 0.0)
        assertEquals(1641.75, data.getDouble("exchange_rate"), 1e-9)
        assertEquals(CurrencyType.ETHEREUM, (data.getSerializable("exchange_give_currency") as ExchangeCurrencyViewModel).currencyType)
        assertEquals(CurrencyType.TETHER_USD, (data.getSerializable("exchange_receive_currency") as ExchangeCurrencyViewModel).currencyType)
    }

    /**
     * An exchange the balance covers must open the success screen and move the funds. The next one
     * must open the failed screen and leave the balance alone. Both screens must return to Main,
     * and the failed one must also open the support chat.
     */
    @Test
    fun confirmExchangeOpensTheSuccessOrTheFailedScreen() {
        email = LocalBank.logIn()
        credit("eth", "2")
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        // Takes ETH from the first list of the give result, then USDT from the second list that
        // the receive use case returns for it.
        val eth = LoadExchangeGiveCurrenciesImpl().execute().await().first.first { it.currencyType == CurrencyType.ETHEREUM }
        val usdt = LoadExchangeReceiveCurrenciesImpl().execute(eth.id, "eth").await().second.first { it.currencyType == CurrencyType.TETHER_USD }
        val rate = CalculateExchangeRateUseCaseImpl().execute(eth.id, usdt.id).await()
        fun confirm(amount: Double) = LocalBank.open<ConfirmExchangeActivity>(sendScreenIntent(ConfirmExchangeActivity::class.java, Bundle().apply {
            putSerializable("exchange_give_currency", eth)
            putSerializable("exchange_receive_currency", usdt)
            putDouble("exchange_give_amount", amount)
            putDouble("exchange_rate", rate)
        }))

        val a = confirm(1.5)
        assertEquals(listOf("1.5", "2,462.625", "1 ETH ≈ 1,641.75 USDT"),
                listOf(a.sendText(R.id.exchangeGiveAmount), a.sendText(R.id.exchangeReceiveAmount), a.sendText(R.id.exchangeRate)))
        a.sendButton(R.id.exchangeNext).performClick()
        assertEquals(ExchangeSuccessActivity::class.java.name, started())
        // 2 − 1.5 leaves 0.5 ETH, and savings USDT receives 1.5 × 1,641.75 = 2,462.625.
        assertEquals("0.5", balance("eth"))
        assertEquals("2462.625", balance("usdt", "SAVINGS"))
        // The success screen is opened with a plain intent; the recorded start only named it.
        val success = LocalBank.open<ExchangeSuccessActivity>(Intent(app, ExchangeSuccessActivity::class.java))
        success.sendButton(R.id.exchangeNext).performClick()
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(success.isFinishing)

        // Only 0.5 ETH is left, and the 1.0 exchange must end on the failed screen with the
        // balance unchanged.
        confirm(1.0).sendButton(R.id.exchangeNext).performClick()
        assertEquals(ExchangeFailedActivity::class.java.name, started())
        assertEquals("0.5", balance("eth"))
        val failed = LocalBank.open<ExchangeFailedActivity>(Intent(app, ExchangeFailedActivity::class.java))
        // Compared with its own earlier value, so chats opened before do not matter.
        val shown = Intercom.client().messengerShownCount
        failed.findViewById<View>(R.id.exchangeOpenSupport).performClick()
        assertEquals(shown + 1, Intercom.client().messengerShownCount)
        failed.sendButton(R.id.exchangeNext).performClick()
        assertEquals(MainActivity::class.java.name, started())
    }

    /**
     * The form must flag a blank name and a bad email and stay disabled until a country is chosen.
     * An unsupported country must be refused, a searched and picked Germany accepted, and a second
     * order with France accepted too. A country sheet must close when its screen is recreated.
     */
    @Test
    fun cardPreOrderChecksTheFormPicksTheCountryAndOrdersOnce() {
        email = LocalBank.logIn()
        val a = LocalBank.open<PreOrderCardActivity>(Intent(app, PreOrderCardActivity::class.java))
        // The email field is filled from the logged-in user asynchronously.
        LocalBank.waitFor { a.sendText(R.id.preOrderEmailEdit) == email }
        val proceed = a.sendButton(R.id.preOrderCardProceed)
        a.sendEnter(R.id.preOrderFirstNameEdit, "A")
        // A name of only a space must count as empty.
        a.sendEnter(R.id.preOrderFirstNameEdit, " ")
        assertEquals("Required field", a.findViewById<EditText>(R.id.preOrderFirstNameEdit).error?.toString())
        a.sendEnter(R.id.preOrderEmailEdit, "ann@")
        assertEquals("Invalid email", a.findViewById<EditText>(R.id.preOrderEmailEdit).error?.toString())
        a.sendEnter(R.id.preOrderFirstNameEdit, "Ann")
        a.sendEnter(R.id.preOrderLastNameEdit, "Lee")
        a.sendEnter(R.id.preOrderEmailEdit, email)
        a.sendEnter(R.id.preOrderContactNumberEdit, "+4915100000")
        // All text fields are valid, but with no country Proceed stays disabled.
        assertFalse(proceed.isEnabled)

        // With a code, the adapter's click handler is called directly, so codes the list may not
        // hold can be picked. Without one, the search must leave exactly the G header and Germany,
        // and Germany is tapped. Either way, the sheet must then be removed.
        fun country(search: String?, code: String? = null) {
            a.findViewById<View>(R.id.preOrderSelectCountryEdit).performClick()
            LocalBank.waitFor { a.supportFragmentManager.findFragmentByTag("CardCountriesFragment")?.view != null }
            val sheet = a.supportFragmentManager.findFragmentByTag("CardCountriesFragment") as CardCountriesFragment
            val list = sheet.requireView().findViewById<RecyclerView>(R.id.rvCountries)
            if (code != null) (list.adapter as CardCountriesAdapter).onCountryClick(code)
            else {
                sheet.requireView().findViewById<EditText>(R.id.etSearchCountry).setText(search)
                LocalBank.waitFor { list.adapter!!.itemCount == 2 }
                assertEquals("G", list.boundItems()[0].texts(R.id.tvHeaderLetter))
                list.boundItems()[1].apply { assertEquals("Germany", texts(R.id.tvCountryName)) }.performClick()
            }
            LocalBank.waitFor { a.supportFragmentManager.findFragmentByTag("CardCountriesFragment") == null }
        }
        // The code "XX" enables Proceed, but the order is refused with an error under the country
        // while the info stays shown.
        country(null, "XX")
        assertTrue(proceed.isEnabled)
        proceed.performClick()
        LocalBank.waitFor { a.error(R.id.preOrderSelectCountryLayout) == "Cards are not available in this country yet" }
        assertTrue(a.findViewById<View>(R.id.preOrderInfoRoot).isShown)

        // Proceed must be enabled again within three seconds after the refused order.
        LocalBank.waitFor(3000) { proceed.isEnabled }
        country("Germ")
        assertEquals("Germany", a.sendText(R.id.preOrderSelectCountryEdit))
        assertNull(a.error(R.id.preOrderSelectCountryLayout))
        proceed.performClick()
        // A successful order hides the info block and shows the pre-order text.
        LocalBank.waitFor { !a.findViewById<View>(R.id.preOrderInfoRoot).isShown }
        assertEquals("Your card is pre-ordered. We will email you when it ships.", a.sendText(R.id.preOrderCardDescription))

        // The same user orders again on a new screen, this time picking France directly.
        val again = LocalBank.open<PreOrderCardActivity>(Intent(app, PreOrderCardActivity::class.java))
        LocalBank.waitFor { again.sendText(R.id.preOrderEmailEdit) == email }
        again.sendEnter(R.id.preOrderFirstNameEdit, "Ann")
        again.sendEnter(R.id.preOrderLastNameEdit, "Lee")
        again.sendEnter(R.id.preOrderContactNumberEdit, "+4915100000")
        again.findViewById<View>(R.id.preOrderSelectCountryEdit).performClick()
        LocalBank.waitFor { again.supportFragmentManager.findFragmentByTag("CardCountriesFragment")?.view != null }
        ((again.supportFragmentManager.findFragmentByTag("CardCountriesFragment") as CardCountriesFragment)
                .requireView().findViewById<RecyclerView>(R.id.rvCountries).adapter as CardCountriesAdapter).onCountryClick("FR")
        again.sendButton(R.id.preOrderCardProceed).performClick()
        LocalBank.waitFor { !again.findViewById<View>(R.id.preOrderInfoRoot).isShown }
        assertEquals("Your card is pre-ordered. We will email you when it ships.", again.sendText(R.id.preOrderCardDescription))

        // A country sheet that a turned screen recreated, without its countries and caller, closes.
        val turning = Robolectric.buildActivity(PreOrderCardActivity::class.java, Intent(app, PreOrderCardActivity::class.java)).setup()
        turning.get().findViewById<View>(R.id.preOrderSelectCountryEdit).performClick()
        LocalBank.waitFor { turning.get().supportFragmentManager.findFragmentByTag("CardCountriesFragment")?.view != null }
        // After recreation the sheet must close by itself.
        turning.recreate()
        LocalBank.waitFor { turning.get().supportFragmentManager.findFragmentByTag("CardCountriesFragment") == null }
    }
}
