/*
 * Robolectric tests of the rules the buy and sell screens apply. They check which payment systems
 * and partners are offered, how a payway without an id is picked, where amount limits start, when
 * no rate is shown, and which message each refused order gets. Most tests drive activities against
 * the local server and poll with LocalBank.waitFor. One inflates the buy layout alone to exercise
 * the payment method controller directly. The refusal helper builds the screen_data bundle a
 * confirm screen reads and lets each case override keys. It compares dialogs before and after the
 * tap so that only a new one is read.
 */
package com.quarano.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quarano.bank.BuySell.patternButton
import com.quarano.bank.BuySell.textOf
import com.quarano.bank.common.enums.PaymentMethodType
import com.quarano.bank.ui.buy_and_sell.buy.BuyCryptoActivity
import com.quarano.bank.ui.buy_and_sell.buy.confirm.BuyCryptoConfirmActivity
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.LoadBuyCryptoPartnersUseCaseImpl
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.view_controllers.BuyCryptoPaymentMethodViewControllerImpl
import com.quarano.bank.ui.buy_and_sell.sell.SellCryptoActivity
import com.quarano.bank.ui.buy_and_sell.sell.confirm.SellCryptoConfirmActivity
import com.quarano.bank.ui.widgets.carousel_picker.CarouselPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class BuySellRulesTest {

    /**
     * isShown is true only when the view and all its ancestors are visible, so it reflects what
     * the user actually sees.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).isShown

    @Test
    fun applePayIsDroppedAndATappedPartnerRequotesWithItsOwnLimits() {
        LocalBank.pointAppAtServer()
        // MoonPay takes USD by card and by Apple Pay
        assertEquals(listOf("moonpay" to listOf("visamc"), "mercuryo" to listOf("visamc")),
                LoadBuyCryptoPartnersUseCaseImpl().execute("101", "1", "100").await().map { p -> p.slug to p.systems!!.map { it.slug } })

        val a = Robolectric.buildActivity(BuyCryptoActivity::class.java).setup().get()
        val next = a.window.decorView.patternButton(R.id.buyCryptoNext)
        val partners = a.findViewById<LinearLayout>(R.id.buyCryptoPartners)
        // Waits until a first partner list is drawn before changing the amount and currency.
        LocalBank.waitFor { partners.childCount > 0 }
        a.findViewById<EditText>(R.id.buyCryptoYouGiveAmount).setText("22")
        val fiats = a.findViewById<CarouselPicker>(R.id.buyCryptoYouGivePicker)
        // Moves the fiat picker to the EUR entry by searching its adapter for that text.
        fiats.currentItem = (0 until fiats.adapter!!.count).first { (fiats.adapter as CarouselPicker.CarouselViewAdapter).getItem(it)?.text == "EUR" }
        // MoonPay, Mercuryo and Itez take EUR: two show, MoonPay (from 30 EUR) is picked
        LocalBank.waitFor { a.textOf(R.id.buyCryptoStatus) == "Enter an amount from 30.00 to 5,000.00 EUR" }
        // Only two partners show at first. The rest sit behind the show-more button, whose title
        // counts the hidden one.
        assertEquals(2, partners.childCount)
        assertEquals("Show 1 more partner", a.textOf(R.id.buyCryptoShowPartnersTitle))
        // 22 EUR is under MoonPay's 30 EUR minimum, so Next stays disabled.
        assertFalse(next.isEnabled)

        // Tapping the second partner selects it, moves the check mark to it and requotes with its
        // own limits. 22 EUR meets those limits, so Next enables and the status turns to continue.
        partners.getChildAt(1).findViewById<View>(R.id.partnerRoot).performClick()
        LocalBank.waitFor { next.isEnabled }
        assertEquals(listOf(false, true), (0..1).map { partners.getChildAt(it).shown(R.id.partnerCheck) })
        assertEquals(a.getString(R.string.buy_crypto_continue), a.textOf(R.id.buyCryptoStatus))
        // Show more adds the third partner to the list.
        a.findViewById<View>(R.id.buyCryptoShowPartners).performClick()
        assertEquals(3, partners.childCount)
    }

    @Test
    fun aPaywayWithoutIdIsPicked() {
        // Inflates the buy layout alone, with the app theme, so the payment method controller can
        // be tested without an activity.
        val root = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_buy_crypto, null)
        var picked: SelectPartnerSystemViewModel? = null
        // The callback records whichever system the controller reports as picked.
        val payways = BuyCryptoPaymentMethodViewControllerImpl(WeakReference(root), root.findViewById(R.id.etSelectPaymentMethod)) { picked = it }
        // A system with a null id, placed second after a copy of it that has an id.
        val noId = SelectPartnerSystemViewModel(null, "sepa", "Bank transfer", 1.0, 1.0, 100.0, PaymentMethodType.VISA_MASTERCARD)
        payways.setItems(listOf(noId.copy(id = "1", slug = "visamc", name = "Card"), noId))
        val picker = root.findViewById<CarouselPicker>(R.id.buyCryptoPaywayPicker)
        // Moving the picker to the second item must report the null-id system rather than skip it.
        picker.currentItem = 1
        assertEquals(noId, picked)
    }

    @Test
    fun limitsIncludeTheMinimumAndAZeroQuoteOrNoAmountGivesNoRate() {
        LocalBank.pointAppAtServer()
        val b = Robolectric.buildActivity(BuyCryptoActivity::class.java).setup().get()
        LocalBank.waitFor { b.textOf(R.id.buyCryptoStatus).startsWith("Enter") }
        // Typing exactly the 10,000 minimum shown in the status enables Next, so the lower limit
        // is inclusive.
        b.findViewById<EditText>(R.id.buyCryptoYouGiveAmount).setText("10000")
        LocalBank.waitFor { b.window.decorView.patternButton(R.id.buyCryptoNext).isEnabled }

        val s = Robolectric.buildActivity(SellCryptoActivity::class.java).setup().get()
        val partners = s.findViewById<LinearLayout>(R.id.sellCryptoPartners)
        LocalBank.waitFor { partners.childCount > 0 }
        // 0.00001 BTC bring 0.27 USD, less than the 2 USD fee: the partner quotes 0
        s.findViewById<EditText>(R.id.sellCryptoYouGiveAmount).setText("0.00001")
        // A zero quote shows the rate error and hides the rate title, while the partners stay
        // listed and the status still shows the limits.
        LocalBank.waitFor { s.window.decorView.shown(R.id.exchangeRateError) }
        assertEquals(listOf(false, true), listOf(R.id.exchangeRateTitle, R.id.sellCryptoPartners).map { s.window.decorView.shown(it) })
        assertEquals("Enter an amount from 50.00 to 3,000.00 USD", s.textOf(R.id.sellCryptoStatus))

        // Clearing the amount removes the partners and resets the status to the continue text. No
        // error or empty-result notice shows, and the receive amount is empty.
        s.findViewById<EditText>(R.id.sellCryptoYouGiveAmount).setText("")
        LocalBank.waitFor { partners.childCount == 0 }
        assertEquals(s.getString(R.string.sell_crypto_continue), s.textOf(R.id.sellCryptoStatus))
        assertEquals(listOf(false, false, ""), listOf(s.window.decorView.shown(R.id.exchangeRateError),
                s.window.decorView.shown(R.id.sellCryptoPartnersNoResult), s.textOf(R.id.sellCryptoYouReceiveAmount)))
    }

    @Test
    fun refusedOrdersShowTheMessageOfTheirErrorCode() {
        LocalBank.logIn()
        // Opens a confirm screen with a full order in screen_data, taps confirm and returns the
        // message text of the next new dialog.
        fun refusal(screen: Class<out Activity>, confirm: Int, vararg args: Pair<String, String>, amount: Double = 100.0): String {
            val data = Bundle().apply {
                putString("buy_crypto_currency_service", "1")
                putString("buy_crypto_currency_give", "102")
                putString("buy_crypto_currency_receive", "1")
                putString("buy_crypto_partner", "moonpay")
                putString("buy_crypto_system", "visamc")
                putDouble("buy_crypto_amount_give", amount)
                // Extra pairs are put after the defaults, so a key given here replaces its default
                // value.
                args.forEach { putString(it.first, it.second) }
            }
            val a = LocalBank.open<Activity>(Intent(RuntimeEnvironment.getApplication(), screen).putExtra("screen_data", data))
            // The dialog shown before the tap is kept so that a stale dialog is never taken for
            // the refusal.
            val before = ShadowDialog.getLatestDialog()
            a.window.decorView.patternButton(confirm).performClick()
            var message: String? = null
            LocalBank.waitFor {
                message = ShadowDialog.getLatestDialog()?.takeIf { it !== before }?.findViewById<TextView>(R.id.messageSnackbarView)?.text?.toString()
                message != null
            }
            return message!!
        }
        val buy = BuyCryptoConfirmActivity::class.java
        // Each case breaks one rule: an empty service, an amount of 10 below the limits, an
        // unknown receive currency, an unknown partner, and a sale from an empty account.
        assertEquals(listOf(R.string.buy_sell_error_params, R.string.buy_sell_error_limits, R.string.buy_sell_error_currency,
                R.string.buy_sell_error_partners, R.string.buy_sell_error_limits).map { RuntimeEnvironment.getApplication().getString(it) },
                listOf(refusal(buy, R.id.buyCryptoConfirm, "buy_crypto_currency_service" to ""),
                        refusal(buy, R.id.buyCryptoConfirm, amount = 10.0),
                        refusal(buy, R.id.buyCryptoConfirm, "buy_crypto_currency_receive" to "999"),
                        refusal(buy, R.id.buyCryptoConfirm, "buy_crypto_partner" to "nobody"),
                        // 0.01 BTC (270 USD) is within the limits but the account is empty
                        refusal(SellCryptoConfirmActivity::class.java, R.id.sellCryptoConfirm, "buy_crypto_currency_give" to "1",
                                "buy_crypto_currency_receive" to "101", amount = 0.01)))
    }
}
