package com.quarano.bank

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BankServer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Duration

/** Runs this on an io thread while the main looper turns; returns its value or throws its error. */
internal fun <T : Any> Single<T>.await(): T {
    var result: Result<T>? = null
    subscribeOn(Schedulers.io()).subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    LocalBank.waitFor { result != null }
    return result!!.getOrThrow()
}

internal fun Completable.await() = toSingleDefault(Unit).await()

/** The local backend (stubs/backend) and the host's part of running the app under Robolectric. */
object LocalBank {
    const val PASSWORD = "Passw0rd!"
    val server: BankServer by lazy { BankServer.start(0, "stubs/backend/data.json") }

    /** A name part no other test uses (Robolectric's System.nanoTime() follows its fake clock). */
    fun unique(): String = java.util.UUID.randomUUID().toString().take(12).replace("-", "")

    /**
     * Saves the app's environment setting pointing at the local server (or at [url]), then starts
     * the app's managers again so that it applies, as the next start of the app would.
     */
    fun pointAppAtServer(url: String = server.baseUrl()) {
        val environment = Environment("production_access_token", "production_refresh_token",
                url, url, url, url, url + "graphql")
        AppManager.preferencesManager.appPreferences.saveEndpoints(environment.toJson()).blockingAwait()
        AppManager.init(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper (with its clock) until [condition] holds. */
    fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Lets the app work for [ms] (io threads and the main looper), so that the calls under way end. */
    fun settle(ms: Long = 1000) = System.currentTimeMillis().let { t -> waitFor { System.currentTimeMillis() > t + ms } }

    /** Points the app at the server, registers a new user and logs in through the app; returns the email. */
    fun logIn(referrer: String? = null): String {
        pointAppAtServer()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "android-id")
        val email = "u${unique()}@t.example"
        AppManager.repositoryManager.authRepository.run {
            signUp(email, PASSWORD, "DE", email.substringBefore("@"), referrer).await()
            login(email, PASSWORD).await()
        }
        return email
    }

    /** Waits until an activity is started and returns its intent. */
    fun nextStarted(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitFor { intent = app.nextStartedActivity; intent != null }
        return intent!!
    }

    /** Creates, starts and resumes the activity that [intent] opens. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The texts of the visible text views under [view]. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
