package com.quarano.bank

import com.quarano.bank.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): the host's part only. Boots the app through its manifest's
 * Application, launches the launcher activity, runs the main looper until the splash has opened
 * its next screen, and prints that screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("local backend: " + LocalBank.server.baseUrl())
        LocalBank.pointAppAtServer()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val screen = LocalBank.open<android.app.Activity>(LocalBank.nextStarted())
        LocalBank.waitFor(3000) { true }
        println("screen: " + screen.javaClass.simpleName)
        LocalBank.visibleTexts(screen.window.decorView).forEach { println("  " + it) }
    }
}
