/*
 * Robolectric tests of four app pieces: the send-details screen, its QR scan flow, the exchange
 * amount field and the card pre-order validator. The send tests open SendDetailsActivity through
 * details() with a chosen balance and fee. They then type into fields, wait for derived fields to
 * settle, and assert on the texts and on the next started screen. The exchange test inflates the
 * layout directly and collects the amounts its controller emits. The validator test calls the
 * validator with no Android screen involved.
 */
package com.quarano.bank

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.ui.card.pre_order.validators.PreOrderCardValidatorImpl
import com.quarano.bank.ui.exchange.view_controllers.ExchangeGiveCurrencyViewControllerImpl
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.ui.send.send_details.SendDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SendRulesTest {

    /**
     * Opens the send screen for one account. The values asserted below match a rate of 2.0 per
     * unit, and hasTag decides whether a scanned tag gets its own field.
     */
    private fun details(currency: CurrencyType, value: Double, fee: Double, hasTag: Boolean = false) =
            LocalBank.open<SendDetailsActivity>(sendScreenIntent(SendDetailsActivity::class.java, SendDetailsActivity.getBundle(
                    SendAccountViewModel("id1", currency, "1", "0", value, 0.0, currency.id, BankType.CHECKING, "from1", 0,
                            fee, 2.0, currency, hasTag, "USD"))))

    @Test
    fun sendAmountAndFiatConvertThroughTheRateAndTheBalanceLessFeeCanBeSent() {
        val a = details(CurrencyType.BITCOIN, 0.3, 0.1)
        // The shown balance is value minus fee: 0.3 - 0.1 = 0.2.
        assertEquals("Available balance: 0.2 BTC", a.sendText(R.id.sendDetailsCurrencyBalance))
        a.sendEnter(R.id.sendDetailsAmount, "1,000.5")
        // At rate 2.0, an amount of 1000.5 gives an equivalent of 2001.00; the grouping comma in
        // the input is accepted.
        LocalBank.waitFor { a.sendText(R.id.sendDetailsEquivalent) == "2,001.00" }
        a.sendEnter(R.id.sendDetailsEquivalent, "0.5")
        // Editing the equivalent converts back: 0.5 / 2.0 = 0.25.
        LocalBank.waitFor { a.sendText(R.id.sendDetailsAmount) == "0.25" }
        a.sendEnter(R.id.sendDetailsSendToValue, "bc1qto")
        // Continue is enabled only after an address is entered. Setting the amount to 0 below
        // disables it again.
        LocalBank.waitFor { a.sendButton(R.id.sendDetailsContinue).isEnabled }
        a.sendEnter(R.id.sendDetailsAmount, "0")
        LocalBank.waitFor { !a.sendButton(R.id.sendDetailsContinue).isEnabled }

        // Tapping the balance fills in the full sendable amount, 0.2, and its equivalent, 0.2 ×
        // 2.0 = 0.40.
        a.findViewById<View>(R.id.sendDetailsCurrencyBalance).performClick()
        assertEquals("0.2", a.sendText(R.id.sendDetailsAmount))
        assertEquals("0.40", a.sendText(R.id.sendDetailsEquivalent))
        a.sendButton(R.id.sendDetailsContinue).performClick()
        assertEquals(null, sendSnack())
        // The next screen receives the amount in the "screen_data" bundle under "send_amount".
        assertEquals(0.2, LocalBank.nextStarted().getBundleExtra("screen_data")!!.getDouble("send_amount"), 0.0)

        // When the fee uses up the whole balance (0.1 - 0.1 = 0), the balance line shows a warning
        // instead of an amount.
        assertEquals("Not enough BTC to pay the fee", details(CurrencyType.BITCOIN, 0.1, 0.1).sendText(R.id.sendDetailsCurrencyBalance))
    }

    @Test
    fun scannedContentGivesAddressAndTagOnlyWhereTheCurrencyHasTags() {
        val btc = details(CurrencyType.BITCOIN, 1.0, 0.1)
        val field = btc.findViewById<View>(R.id.sendDetailsSendToValue)
        // An up event at the field's right edge is expected to start the scan flow, beginning with
        // a camera permission request.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.right.toFloat(), 1f, 0))
        val asked = shadowOf(btc).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The app grants the permission in the shadow application before delivering the result, as
        // the system would.
        btc.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The scanner's intent is kept so that both results below can be delivered to it.
        val scan = shadowOf(btc).nextStartedActivityForResult.intent
        shadowOf(btc).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "bc1qaddress?dt=7"))
        // Bitcoin has no tag, so the whole scanned text, including "?dt=7", becomes the address.
        assertEquals("bc1qaddress?dt=7", btc.sendText(R.id.sendDetailsSendToValue))
        shadowOf(btc).receiveResult(scan, Activity.RESULT_CANCELED, null)
        // A cancelled scan leaves the earlier address unchanged.
        assertEquals("bc1qaddress?dt=7", btc.sendText(R.id.sendDetailsSendToValue))

        val xrp = details(CurrencyType.RIPPLE, 100.0, 0.25, hasTag = true)
        xrp.sendScan("rAddress?dt=7")
        // For a tagged currency, the "dt" parameter is split off into the tag field.
        assertEquals(listOf("rAddress", "7"), listOf(xrp.sendText(R.id.sendDetailsSendToValue), xrp.sendText(R.id.sendDetailsTag)))
        xrp.sendScan("rOther")
        // A later scan without "dt" clears the old tag to an empty string.
        assertEquals(listOf("rOther", ""), listOf(xrp.sendText(R.id.sendDetailsSendToValue), xrp.sendText(R.id.sendDetailsTag)))
    }

    @Test
    fun exchangeAmountDropsGroupingCommasAndKeepsToTheInputFilter() {
        // The layout is inflated under the app theme rather than the bare application context.
        val root = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.fragment_exchange, null)
        val amounts = mutableListOf<Double>()
        ExchangeGiveCurrencyViewControllerImpl(root.findViewById(R.id.exchangeGiveRoot)).subscribeForAmountChanges().subscribe { amounts += it }
        val field = root.findViewById<EditText>(R.id.exchangeGiveAmount)
        // Each setText is expected to emit one amount. Grouping commas are dropped, "00" gives
        // 0.0, and nine decimals give 0.0 while eight come through whole.
        for (text in listOf("1,000.5", "0.5", "00", "0.123456789", "0.12345678")) field.setText(text)
        assertEquals(listOf(1000.5, 0.5, 0.0, 0.0, 0.12345678), amounts)
    }

    @Test
    fun cardFormValidatorNamesEachMissingOrMalformedField() {
        val v = PreOrderCardValidatorImpl()
        // Null and blank names both count as missing.
        assertEquals(listOf(R.string.field_required, R.string.field_required, null),
                listOf(v.validateFirstName(null), v.validateFirstName(" "), v.validateFirstName("Ann")))
        assertEquals(listOf(R.string.field_required, null), listOf(v.validateLastName(""), v.validateLastName("Lee")))
        // A blank email is reported as missing. Text without a domain after "@", or without "@" at
        // all, is reported as invalid.
        assertEquals(listOf(R.string.validation_error_email_required, R.string.validation_error_invalid_email,
                R.string.validation_error_invalid_email, null),
                listOf(v.validateEmail(" "), v.validateEmail("ann@"), v.validateEmail("ann.example"), v.validateEmail("ann@t.example")))
        assertEquals(listOf(R.string.field_required, null), listOf(v.validateContactNumber(" "), v.validateContactNumber("+4915100000")))
    }
}
