/*
 * Checks the rules behind the More screens: how wallet search matches and orders, which HTTP
 * statuses the API layer raises as app-wide errors, and when a 401 ends the session. The wallets
 * helper opens Manage wallets and waits for its adapter to fill. types reads the adapter's
 * current, filtered list. One-off failures come from LocalBank.server.failNext.
 */
package com.quarano.bank

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.network.errors.exceptions.AppDeprecatedException
import com.quarano.bank.network.errors.exceptions.TooManyAttemptsException
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.more.faq.FAQActivity
import com.quarano.bank.ui.more.manage_wallets.ManageWalletsActivity
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletsAdapter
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

@RunWith(RobolectricTestRunner::class)
class MoreRulesTest {
    private val auth get() = AppManager.repositoryManager.authRepository

    private fun wallets(): Pair<ManageWalletsActivity, ManageWalletsAdapter> {
        val a = Robolectric.buildActivity(ManageWalletsActivity::class.java).setup().get()
        val adapter = a.findViewById<RecyclerView>(R.id.rvManageWallets).adapter as ManageWalletsAdapter
        // Waits for a non-empty adapter, so callers see loaded data.
        LocalBank.waitFor { adapter.itemCount > 0 }
        return a to adapter
    }

    private fun ManageWalletsAdapter.types() = (0 until itemCount).map { getItemAtPosition(it).currencyType }

    /**
     * Search ignores case: "usd" matches only TETHER_USD, and "TeThEr" matches both tether
     * wallets. POINT_PAY's own title finds nothing, and an empty search restores the full list in
     * priority order.
     */
    @Test
    fun walletSearchMatchesCurrencyNamesAndTheListFollowsPriority() {
        LocalBank.logIn()
        val (a, adapter) = wallets()
        val all = adapter.types()
        assertEquals(all.sortedBy { it.priority }, all)

        // types is read right after setText, so the filter must apply on the text change itself,
        // with no waiting.
        fun search(text: String) = a.findViewById<EditText>(R.id.etManageWallet).setText(text).let { adapter.types() }
        assertEquals(listOf(CurrencyType.TETHER_USD), search("usd"))
        assertEquals(setOf(CurrencyType.TETHER_USD, CurrencyType.TETHER_GOLD), search("TeThEr").toSet())
        assertEquals(emptyList<CurrencyType>(), search(CurrencyType.POINT_PAY.title))
        assertEquals(all, search(""))
    }

    /**
     * Of the failures 500, 410, 404, 429 and 410, only the two 410s and the 429 reach the common
     * error stream, in that order. The two 410s must show only one force update dialog.
     */
    @Test
    fun onlyGoneAndTooManyRequestsRaiseAppWideErrorsAndOneUpdateDialogShows() {
        LocalBank.pointAppAtServer()
        Robolectric.buildActivity(FAQActivity::class.java).setup()
        val seen = mutableListOf<Class<*>>()
        AppManager.apiManager.subscribeOnCommonApiErrors().subscribe { seen += it.javaClass }
        for (code in listOf(500, 410, 404, 429, 410)) {
            LocalBank.server.failNext("/v3/auth/countries", code)
            // The call's own error is swallowed so the loop goes on. Only the common stream
            // records it.
            auth.loadCountries().ignoreElement().onErrorComplete().await()
        }
        LocalBank.waitFor { ShadowDialog.getShownDialogs().isNotEmpty() }
        assertEquals(listOf(AppDeprecatedException::class.java, TooManyAttemptsException::class.java, AppDeprecatedException::class.java), seen)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.btnForceUpdate) != null })
    }

    /**
     * With a one-second token lifetime, an expired token must not send the user to sign-in. An
     * UNAUTHORIZED event must then clear both the token and the pin.
     */
    @Test
    fun aMendable401KeepsTheSessionAndAForcedLogoutClearsTokenAndPin() {
        // The short lifetime applies only to this login. finally restores 3600 for later logins
        // even if logIn throws.
        LocalBank.server.setAccessTokenTtl(1)
        try {
            LocalBank.logIn()
        } finally {
            LocalBank.server.setAccessTokenTtl(3600)
        }
        auth.savePassword("pin-hash").await()
        // Sleeps in real time past the one-second lifetime, so the next call carries an expired
        // token.
        Thread.sleep(2100)
        wallets()
        // No started activity means the app did not redirect to sign-in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(auth.getApiToken().await().isNotEmpty())

        AppManager.eventNotifier.notify(NotifiedEvent(NotifierEventType.UNAUTHORIZED))
        assertEquals(SignInActivity::class.java.name, startedScreen())
        assertEquals("" to "", auth.getApiToken().await() to auth.getPassword().await())
    }
}
