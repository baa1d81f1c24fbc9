/*
 * Drives the splash screen under Robolectric and checks which screen it starts for each stored
 * state: first run, later run without a session, an empty remote config, a stored session the
 * server cannot check, and a stored PIN. Each case prepares preferences or repositories through
 * AppManager, builds SplashActivity and reads the intent LocalBank.nextStarted() hands back. The
 * PIN case goes on through the PIN screen into MainActivity and counts messenger displays to show
 * that only a push link opens it.
 */
package com.quarano.bank

import android.content.Intent
import android.net.Uri
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.QuaraNoApp
import com.quarano.bank.ui.auth.hashPin
import com.quarano.bank.ui.auth.input_pin.InputPinActivity
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.auth.welcome.WelcomeActivity
import com.quarano.bank.ui.main.MainActivity
import com.quarano.bank.ui.splash.SplashActivity
import io.intercom.android.sdk.Intercom
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * An optional intent lets the same helper start the splash screen plainly or from a deep link.
     */
    private fun splashOpens(intent: Intent? = null): Intent {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        return LocalBank.nextStarted()
    }

    @Test
    fun firstRunOpensWelcome() {
        assertTrue(RuntimeEnvironment.getApplication() is QuaraNoApp)
        LocalBank.pointAppAtServer()
        assertEquals(WelcomeActivity::class.java.name, splashOpens().component!!.className)
    }

    @Test
    fun laterRunWithoutTokenOpensSignIn() {
        LocalBank.pointAppAtServer()
        AppManager.preferencesManager.appPreferences.setAppOpened().blockingAwait()
        assertEquals(SignInActivity::class.java.name, splashOpens().component!!.className)
    }

    @Test
    fun splashOpensWelcomeWithoutSellTimersAndSignInWhenTheStoredSessionCannotBeChecked() {
        val config = java.io.File.createTempFile("remote_config", ".json").apply { writeText("{}"); deleteOnExit() }
        // The property is cleared in finally, so later tests do not read the empty config even if
        // the assertion fails.
        System.setProperty("stubs.remoteConfig", config.path)
        try {
            LocalBank.pointAppAtServer()
            assertEquals(WelcomeActivity::class.java.name, splashOpens().component!!.className)
        } finally {
            System.clearProperty("stubs.remoteConfig")
        }
        LocalBank.logIn()
        // The socket is closed as soon as its free port is read, so nothing listens at that
        // address and the session check cannot reach a server.
        LocalBank.pointAppAtServer(java.net.ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" })
        assertEquals(SignInActivity::class.java.name, splashOpens().component!!.className)
    }

    @Test
    fun laterRunWithPinUnlocksToMainAndOpensTheMessengerOnlyAfterAnIntercomPush() {
        LocalBank.logIn()
        AppManager.preferencesManager.appPreferences.setAppOpened().blockingAwait()
        AppManager.repositoryManager.authRepository.savePassword(hashPin("1245")).await()
        /** Starts the app with [intent], enters the PIN and opens Main; returns how often the messenger showed. */
        fun unlock(intent: Intent?): Int {
            // The count is read before and after each run, so the result is only what this unlock
            // added.
            val shown = Intercom.client().messengerShownCount
            val pin = LocalBank.open<InputPinActivity>(splashOpens(intent))
            "1245".forEach { pin.tapOn(pin.resources.getIdentifier("viewInputPin$it", "id", pin.packageName)) }
            LocalBank.open<MainActivity>(LocalBank.nextStarted())
            return Intercom.client().messengerShownCount - shown
        }
        assertEquals(0, unlock(null))
        // The same unlock run with this push URI in its data must show the messenger exactly once.
        val push = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).setData(Uri.parse("bank://push/intercom_sdk/conversation"))
        assertEquals(1, unlock(push))
    }
}
