package com.quarano.bank

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.QuaraNoApp
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.auth.welcome.WelcomeActivity
import com.quarano.bank.ui.splash.SplashActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private fun splashOpens(): String {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return LocalBank.nextStarted().component!!.className
    }

    @Test
    fun firstRunOpensWelcome() {
        assertTrue(RuntimeEnvironment.getApplication() is QuaraNoApp)
        LocalBank.pointAppAtServer()
        assertEquals(WelcomeActivity::class.java.name, splashOpens())
    }

    @Test
    fun laterRunWithoutTokenOpensSignIn() {
        LocalBank.pointAppAtServer()
        AppManager.preferencesManager.appPreferences.setAppOpened().blockingAwait()
        assertEquals(SignInActivity::class.java.name, splashOpens())
    }
}
