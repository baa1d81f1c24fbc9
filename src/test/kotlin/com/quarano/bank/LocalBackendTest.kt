/*
 * Robolectric tests of the app against the local bank server: sign-up and reading accounts, saving
 * the environment picked on the sign-in screen, and token refresh with the unauthorized event.
 * register points the app at the shared server through LocalBank and signs up a fresh user. The
 * environment test starts its own BankServer instead and stops it in a finally block.
 */
package com.quarano.bank

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.models.Account
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.BankServer

/**
 * One password for every registered user; sign-up and login must use the same value.
 */
private const val PASSWORD = "Passw0rd!"

@RunWith(RobolectricTestRunner::class)
class LocalBackendTest {
    private val auth get() = AppManager.repositoryManager.authRepository

    /** Points the app at the local server and registers a new user through the app; returns the email. */
    private fun register(): String {
        LocalBank.pointAppAtServer()
        // A unique address per call keeps registrations from clashing on the shared server.
        val email = "u${LocalBank.unique()}@t.example"
        auth.signUp(email, PASSWORD, "DE", email.substringBefore("@"), null).await()
        return email
    }

    @Test
    fun registerLogInAndReadAccounts() {
        val email = register()
        auth.login(email, PASSWORD).await()
        val holder = AppManager.dataHolderManager.accountsDataHolder
        val bank = holder.loadRemote().await()
        // Accounts are compared as service/currency/address keys, sorted so that order does not
        // matter.
        fun key(a: Account) = "${a.service}/${a.currency?.short}/${a.address}"
        val server = LocalBank.server.accounts(email).map { it as Map<*, *> }
            .map { "${it["service"]}/${it["currency"]}/${it["address"]}" }.sorted()
        // The cache holds every account of the user, while loadRemote returns only the BANK ones.
        assertEquals(server, holder.accountsCache!!.map(::key).sorted())
        assertEquals(server.filter { it.startsWith("BANK/") }, bank.map(::key).sorted())
    }

    @Test
    fun environmentPickedInSignInIsSavedAndUsedAtNextStart() {
        // This test runs its own server on a fixed port, stopped in finally even when an assertion
        // fails.
        val local = BankServer.start(18080, "stubs/backend/data.json")
        try {
            val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            // Tapping the title opens the environment list dialog.
            activity.findViewById<View>(R.id.signInTitle).performClick()
            LocalBank.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            val list = shadowOf(dialog).view as RecyclerView
            LocalBank.waitFor { list.childCount > 0 }
            // The saved-endpoint check below expects the first entry to be the local server.
            list.getChildAt(0).performClick()
            LocalBank.waitFor { !dialog.isShowing }
            val saved = AppManager.preferencesManager.appPreferences.getSavedEndpoints().blockingGet()
            assertEquals(local.baseUrl(), Gson().fromJson(saved, Environment::class.java).bankApi)
            // Re-initialising the app must read the saved environment, so the countries call
            // reaches the local server.
            AppManager.init(RuntimeEnvironment.getApplication())
            assertEquals("DE", auth.loadCountries().await().detectedCountry)
        } finally {
            local.stop()
        }
    }

    @Test
    fun expiredTokenIsRefreshedAndRetriedAndRefusedRefreshReportsUnauthorized() {
        val email = register()
        auth.login(email, PASSWORD).await()
        try { // the app's next token is issued already expired
            // With a zero lifetime the refreshed token is already expired. The finally block
            // restores 3600 seconds for later requests.
            LocalBank.server.setAccessTokenTtl(0)
            auth.refreshToken().await()
        } finally {
            LocalBank.server.setAccessTokenTtl(3600)
        }
        // loadUser must still succeed, so the expired token was refreshed and the call retried.
        assertEquals(email, auth.loadUser().await().email)

        var unauthorized = false
        val events = AppManager.eventNotifier.subscribeForEvent(NotifierEventType.UNAUTHORIZED).subscribe { unauthorized = true }
        // Banning the user makes loadUser fail and must publish UNAUTHORIZED to subscribers.
        LocalBank.server.setStatus(email, "banned")
        assertFalse(runCatching { auth.loadUser().await() }.isSuccess)
        // The subscription is disposed before the assertion so that it does not outlive the test.
        events.dispose()
        assertTrue(unauthorized)
    }
}
