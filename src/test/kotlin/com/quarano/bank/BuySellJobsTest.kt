/*
 * End-to-end Robolectric tests of the buy and sell flows. They cover quotes within partner limits,
 * the confirm step opening a partner checkout page, the partner catalogues and the forced-update
 * dialog. Tests build activities with Robolectric, type into amount fields and poll with
 * LocalBank.waitFor. They read launched intents through LocalBank.nextStarted, so each click that
 * launches something is followed by one nextStarted read, in order. The BuySell object holds the
 * view, account and intent helpers they share, and an @After hook settles pending work between
 * tests.
 */
package com.quarano.bank

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.BuySell.bankAccount
import com.quarano.bank.BuySell.confirmOpensPage
import com.quarano.bank.BuySell.patternButton
import com.quarano.bank.BuySell.started
import com.quarano.bank.BuySell.textOf
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.ui.buy_and_sell.buy.BuyCryptoActivity
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.BuyCryptoSelectPartnerActivity
import com.quarano.bank.ui.buy_and_sell.sell.SellCryptoActivity
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.SellCryptoSelectPartnerActivity
import com.quarano.bank.ui.widgets.items_set.ItemsSetView
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BuySellJobsTest {

    /**
     * Runs after every test so that pending background work finishes before the next test starts.
     */
    @After
    fun settle() = LocalBank.settle()

    @Test
    fun buyQuotesWithinTheLimitsAndConfirmOpensThePartnerPage() {
        val email = LocalBank.logIn()
        val a = Robolectric.buildActivity(BuyCryptoActivity::class.java).setup().get()
        val next = a.window.decorView.patternButton(R.id.buyCryptoNext)
        // Waits for the first quote status so the default currencies and limits are loaded before
        // they are read.
        LocalBank.waitFor { a.textOf(R.id.buyCryptoStatus).startsWith("Enter") }
        assertEquals("KZT" to "BTC", a.textOf(R.id.buyCryptoYouGiveCurrencyValue) to a.textOf(R.id.buyCryptoYouReceiveCurrencyValue))
        assertEquals("Enter an amount from 10,000.00 to 1,000,000.00 KZT", a.textOf(R.id.buyCryptoStatus))
        // With no amount typed, Next stays disabled.
        assertFalse(next.isEnabled)

        a.findViewById<EditText>(R.id.buyCryptoYouGiveAmount).setText("20000")
        LocalBank.waitFor { next.isEnabled }
        // itez keeps 6% of 20000 KZT at 27000 USD/BTC and 470 KZT/USD: 0.00148148 BTC
        assertEquals("≈0.00148148", a.textOf(R.id.buyCryptoYouReceiveAmount))
        // The shown rate is the amount given divided by the rounded amount received: 20000 /
        // 0.00148148 ≈ 13,500,013.50 KZT.
        assertEquals("1 BTC ≈ 13,500,013.50 KZT", a.textOf(R.id.exchangeRateTitle))
        assertEquals(a.getString(R.string.buy_crypto_continue), a.textOf(R.id.buyCryptoStatus))

        // Next launches the confirm screen. The test opens it from the started intent and checks
        // that it shows the same totals.
        next.performClick()
        val c = LocalBank.open<Activity>(LocalBank.nextStarted())
        assertEquals(listOf("20,000", "KZT", "≈ 0.00148148 BTC"),
                listOf(R.id.buyCryptoTotalSum, R.id.buyCryptoTotalSumCurrency, R.id.buyCryptoReceiveSum).map { c.textOf(it) })
        // The partner URL must carry an order, the amount, the payment system and the user's BTC
        // bank address. The address is escaped so that its characters match literally.
        assertTrue(c.confirmOpensPage(R.id.buyCryptoConfirm).matches(Regex("https://buy\\.itez\\.example/pay\\?order=\\S+" +
                "&action=buy&from=KZT&to=btc&amount=20000&system=visamc&address=" + Regex.escape(bankAccount(email, "btc")["address"] as String))))
    }

    @Test
    fun sellOffersTheBalanceQuotesWithinTheLimitsAndConfirmTakesTheCrypto() {
        val email = LocalBank.logIn()
        // 0.2 BTC is credited to the bank checking account, and accounts are reloaded so the sell
        // screen sees the balance.
        val btc = bankAccount(email, "btc")["address"] as String
        LocalBank.server.credit(btc, "0.2")
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        val a = Robolectric.buildActivity(SellCryptoActivity::class.java).setup().get()
        val next = a.window.decorView.patternButton(R.id.sellCryptoNext)
        LocalBank.waitFor { next.isEnabled }
        // The defaults are BTC to USD, with 0.01 already in the amount field.
        assertEquals(listOf("BTC", "USD", "0.01"),
                listOf(R.id.sellCryptoYouGiveCurrencyValue, R.id.sellCryptoYouReceiveCurrencyValue, R.id.sellCryptoYouGiveAmount).map { a.textOf(it) })
        assertTrue(a.textOf(R.id.giveCurrencyBalance).endsWith(" 0.2 BTC"))

        // Tapping the balance fills the amount with the whole balance.
        a.findViewById<View>(R.id.giveCurrencyBalance).performClick()
        assertEquals("0.2", a.textOf(R.id.sellCryptoYouGiveAmount))
        // 0.2 BTC bring 5236 USD, above the 3000 USD that MoonPay's card payout takes
        LocalBank.waitFor { a.textOf(R.id.sellCryptoStatus) == "Enter an amount from 50.00 to 3,000.00 USD" }
        assertFalse(next.isEnabled)

        a.findViewById<EditText>(R.id.sellCryptoYouGiveAmount).setText("0.1")
        LocalBank.waitFor { next.isEnabled }
        // At 26,170 USD per BTC, 0.1 BTC gives 2,617 USD. That is inside the 50 to 3,000 USD
        // limits, so Next enables.
        assertEquals("≈2,617", a.textOf(R.id.sellCryptoYouReceiveAmount))
        assertEquals("1 BTC ≈ 26,170.00 USD", a.textOf(R.id.exchangeRateTitle))

        next.performClick()
        val page = LocalBank.open<Activity>(LocalBank.nextStarted()).confirmOpensPage(R.id.sellCryptoConfirm)
        assertTrue(page, page.matches(Regex("https://buy\\.moonpay\\.example/checkout\\?order=\\S+" +
                "&action=sell&from=btc&to=USD&amount=0.1&system=visamc&address=" + Regex.escape(btc))))
        // Confirming the sale takes 0.1 BTC off the server account, leaving 0.1 of the 0.2
        // credited.
        assertEquals("0.1", bankAccount(email, "btc")["value"])
    }

    @Test
    fun partnerCataloguesListThePartnersOfEachSideAndExpandACard() {
        // Only the server address is set; this test never logs in.
        LocalBank.pointAppAtServer()
        /** Opens a catalogue of [partners] partners, expands the first card and returns it. */
        fun open(screen: Class<out Activity>, list: Int, partners: Int): View {
            val r = Robolectric.buildActivity(screen).setup().get().findViewById<RecyclerView>(list)
            // The list holds one item more than there are partners, and the first partner card
            // sits at position 1. Waiting for its view holder makes sure the card is laid out
            // before it is inspected.
            LocalBank.waitFor { r.adapter!!.itemCount == partners + 1 && r.findViewHolderForAdapterPosition(1) != null }
            val card = { r.findViewHolderForAdapterPosition(1)!!.itemView }
            // Cards start collapsed and expand when their root is tapped.
            assertFalse(card().findViewById<View>(R.id.selectPartnerExpandable).isShown)
            card().findViewById<View>(R.id.selectPartnerRoot).performClick()
            LocalBank.waitFor { card().findViewById<View>(R.id.selectPartnerExpandable).isShown }
            return card()
        }
        // MoonPay, Mercuryo and Itez sell crypto for fiat, Mercuryo buys none back; MoonPay takes cards and Apple Pay
        val buy = open(BuyCryptoSelectPartnerActivity::class.java, R.id.buyCryptoPartners, 3)
        // Collects the child views of an ItemsSetView, one per payment method or currency entry.
        fun View.items(id: Int) = findViewById<ItemsSetView>(id).let { s -> (0 until s.childCount).map { s.getChildAt(it) } }
        assertEquals(2, buy.items(R.id.selectPartnerPaymentMethod).size)
        assertEquals(setOf("USD", "EUR", "GBP"), buy.items(R.id.selectPartnerGiveCurrencies).flatMap { LocalBank.visibleTexts(it) }.toSet())
        // Receive currencies are uppercased before comparing, so the case they are displayed in
        // does not matter.
        assertEquals(setOf("BTC", "ETH", "USDT", "LTC"), buy.items(R.id.selectPartnerReceiveCurrencies).flatMap { LocalBank.visibleTexts(it) }.map { it.uppercase() }.toSet())
        buy.patternButton(R.id.selectPartnerNext).performClick()
        // The catalogue's Next must start the buy screen itself.
        assertEquals(BuyCryptoActivity::class.java.name, started())

        // The sell side lists two partners, consistent with one of the three buying nothing back.
        val sell = open(SellCryptoSelectPartnerActivity::class.java, R.id.sellCryptoPartners, 2)
        assertEquals(2, sell.items(R.id.selectPartnerPaymentMethod).size)
        assertEquals(setOf("EUR", "USD"), sell.items(R.id.selectPartnerReceiveCurrencies).flatMap { LocalBank.visibleTexts(it) }.toSet())
        sell.patternButton(R.id.selectPartnerNext).performClick()
        assertEquals(SellCryptoActivity::class.java.name, started())
    }

    @Test
    fun forceUpdateDialogOpensTheStorePage() {
        LocalBank.pointAppAtServer()
        // A 410 from the payment services request makes the buy screen show the forced-update
        // dialog.
        LocalBank.server.failNext("/v1/payments/services", 410)
        Robolectric.buildActivity(BuyCryptoActivity::class.java).setup()
        var dialog: View? = null
        // Searches every shown dialog for the force-update button, since other dialogs may be
        // shown too.
        LocalBank.waitFor { dialog = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(R.id.btnForceUpdate) }.firstOrNull(); dialog != null }
        dialog!!.findViewById<View>(R.id.btnPattern).performClick()
        val store = LocalBank.nextStarted()
        // The dialog's button must open the store page for this app's package with a VIEW intent.
        assertEquals(Intent.ACTION_VIEW to "https://play.google.com/store/apps/details?id=com.quarano.bank", store.action to store.dataString)
    }
}

/** Helpers of the buy and sell tests (imported by name, so other files' helpers can't clash). */
internal object BuySell {
    /**
     * Reads a TextView's current text as a plain String.
     */
    fun Activity.textOf(id: Int) = findViewById<TextView>(id).text.toString()

    /** The inner button of a PatternButtonView: the one that takes clicks and carries the enabled state. */
    fun View.patternButton(id: Int): View = findViewById<View>(id).findViewById(R.id.btnPattern)

    /** The user's bank checking account in [currency] on the server. */
    fun bankAccount(email: String, currency: String) = LocalBank.server.accounts(email).map { it as Map<*, *> }
            .first { it["service"] == "BANK" && it["type"] == "CHECKING" && it["currency"] == currency }

    /** Taps the confirm screen's button [confirm] and returns the partner page it opens. */
    fun Activity.confirmOpensPage(confirm: Int): String {
        // The click must start the external page. It is read back as the next started intent and
        // must be a VIEW intent.
        window.decorView.patternButton(confirm).performClick()
        return LocalBank.nextStarted().also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString!!
    }

    /**
     * Returns the class name of the next started activity; this fails when that intent has no
     * explicit component.
     */
    fun started(): String = LocalBank.nextStarted().component!!.className
}
