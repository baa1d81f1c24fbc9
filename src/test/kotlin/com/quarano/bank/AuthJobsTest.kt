/*
 * Runs the sign-in, registration, two-factor and PIN flows end to end: each test builds real
 * activities under Robolectric, types into their fields, taps their controls and checks the next
 * started screen against the local server. The top-level helpers are shared with the other test
 * files: authUser registers a fresh account through the app's repository, authChallenge turns a
 * 2FA login refusal into its challenge, screenIntent builds navigator intents, and typeText,
 * control and tapOn reach widgets by id. Tests needing an account call authUser first, since it
 * also points the app at the server.
 */
package com.quarano.bank

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.network.errors.exceptions.auth.TwoFactorAuthNeededException
import com.quarano.bank.ui.auth.create_pin.CreatePinActivity
import com.quarano.bank.ui.auth.forgot_password.ForgotPasswordActivity
import com.quarano.bank.ui.auth.input_pin.InputPinActivity
import com.quarano.bank.ui.auth.input_verification_code.authenticator.AuthenticatorTwoFAActivity
import com.quarano.bank.ui.auth.input_verification_code.email.EmailTwoFAActivity
import com.quarano.bank.ui.auth.input_verification_code.use_cases.GetTwoFAScreenToOpenUseCase
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.auth.sign_up.SignUpActivity
import com.quarano.bank.ui.auth.sign_up.steps.step1.RegistrationStep1Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step2.RegistrationStep2Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step3.RegistrationStep3Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step4.RegistrationStep4Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step5.RegistrationStep5Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step6.RegistrationStep6Fragment
import com.quarano.bank.ui.auth.welcome.WelcomeActivity
import com.quarano.bank.ui.main.MainActivity
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.widgets.PinCountView
import com.quarano.bank.ui.widgets.WelcomeCurrencyAprView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Mixes upper and lower case, a digit and a symbol, so it passes the registration password rules
 * checked in AuthRulesTest.
 */
internal const val AUTH_PASSWORD = "Passw0rd!"

/** Points the app at the local server and registers a new user through the app; returns the email. */
internal fun authUser(): String {
    LocalBank.pointAppAtServer()
    // A unique local part keeps repeated registrations apart, and the same local part becomes the
    // nickname.
    val email = "u${LocalBank.unique()}@t.example"
    // AuthRulesTest later passes this local part, uppercased, as a nickname to get the
    // taken-nickname message.
    AppManager.repositoryManager.authRepository.signUp(email, AUTH_PASSWORD, "DE", email.substringBefore("@"), null).await()
    return email
}

/** The second factor a login of a 2FA user asks for, through the app's repository. */
internal fun authChallenge(email: String) = runCatching {
    // If login succeeds there is no exception, and the cast of null throws, so callers must first
    // turn on a second factor for the user.
    AppManager.repositoryManager.authRepository.login(email, AUTH_PASSWORD).await()
}.exceptionOrNull() as TwoFactorAuthNeededException

/**
 * Class name of the next started intent; calls consume intents in start order.
 */
private fun started(): String = LocalBank.nextStarted().component!!.className

/** The intent opening [screen] with its navigator arguments. */
internal fun screenIntent(screen: Class<out Activity>, vararg args: Pair<String, Any?>): Intent =
        Intent(RuntimeEnvironment.getApplication(), screen).putExtra("screen_data", bundleOf(*args))

/**
 * setText runs the field's text watchers, so validators react as they would to typing.
 */
internal fun Activity.typeText(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** The view of [id] that takes its clicks: the app's button widgets hand them to an inner view. */
internal fun View.control(id: Int): View = findViewById<View>(id).let { it.findViewById(R.id.btnPattern) ?: it.findViewById(R.id.inputPinItemRoot) ?: it }

/**
 * Searches from the decor view, so the whole window is searched, not only the content layout.
 */
internal fun Activity.control(id: Int) = window.decorView.control(id)

/**
 * Clicks go to the inner view found by control, which holds the click listener.
 */
internal fun Activity.tapOn(id: Int) = control(id).performClick()

/**
 * State reaches the app only through AppManager and the local server, so each test builds its own
 * users with authUser.
 */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val auth get() = AppManager.repositoryManager.authRepository

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Each digit is tapped on the keypad view whose id name is viewInputPin followed by that
    // digit, e.g. "12" taps viewInputPin1 then viewInputPin2.
    private fun Activity.pin(digits: String) =
            digits.forEach { tapOn(resources.getIdentifier("viewInputPin$it", "id", packageName)) }

    /** The authenticator code of a base32 secret now. */
    private fun totp(secret: String): String {
        // Each base32 character becomes its index in the alphabet as 5 bits, e.g. 'C' is index 2,
        // giving "00010".
        val bits = secret.map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
        // The bits are cut into bytes; a last group shorter than 8 bits is dropped.
        val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
        // The HMAC-SHA1 message is the count of 30-second steps since the epoch as an 8-byte
        // big-endian long.
        val h = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
                .doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array())
        // The low 4 bits of the last byte choose where to read 4 bytes; the sign bit is cleared
        // and the rest reduced to 6 digits, zero-padded, so 42 gives "000042".
        return "%06d".format((ByteBuffer.wrap(h, h.last().toInt() and 15, 4).int and 0x7fffffff) % 1000000)
    }

    @Test
    fun welcomeShowsThreePagesWithTheRatesAndOpensSignInAndSignUp() {
        LocalBank.pointAppAtServer()
        val a = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The welcome pager must hold exactly three pages.
        assertEquals(3, a.findViewById<ViewPager>(R.id.welcomePager).adapter!!.count)
        // The expected rates come straight from the server, e.g. an interest_savings of "4.5" must
        // show as "4.5%" in its row.
        val served = Gson().fromJson(URL(LocalBank.server.baseUrl() + "v2/bank/currencies").readText(), JsonObject::class.java)
                .getAsJsonObject("data").getAsJsonArray("attributes").map { it.asJsonObject }
                .associate { it["symbol"].asString to it["interest_savings"].asString + "%" }
        val rows = mapOf(R.id.welcomeBitcoin to "btc", R.id.welcomeEthereum to "eth", R.id.welcomeTetherGold to "xaut",
                R.id.welcomeTether to "usdt", R.id.welcomeQuaraNo to "pxp")
        // Rates load asynchronously, so the rows are polled; a row not yet inflated counts as not
        // matching.
        LocalBank.waitFor { rows.all { (id, symbol) -> a.findViewById<WelcomeCurrencyAprView>(id)?.getValue() == served[symbol] } }

        // The two taps start two screens, read back in order by started().
        a.tapOn(R.id.welcomeSignIn)
        assertEquals(SignInActivity::class.java.name, started())
        a.tapOn(R.id.welcomeSignUp)
        assertEquals(SignUpActivity::class.java.name, started())
    }

    @Test
    fun signInOpensThePinScreenOrTheCodeScreenOfTheChallengedMethod() {
        val email = authUser()
        // The button stays disabled until both the login and the password are filled.
        fun signIn(login: String = email): Intent {
            val a = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
            a.typeText(R.id.etSignInLogin, login)
            assertFalse(a.control(R.id.btnSignIn).isEnabled)
            a.typeText(R.id.etSignInPassword, AUTH_PASSWORD)
            assertTrue(a.control(R.id.btnSignIn).isEnabled)
            a.tapOn(R.id.btnSignIn)
            return LocalBank.nextStarted()
        }
        // Without a stored PIN, a sign-in leads to creating one.
        assertEquals(CreatePinActivity::class.java.name, signIn().component!!.className)
        // Any stored PIN value makes the next sign-in ask for the PIN instead.
        auth.savePassword("pin-hash").await()
        assertEquals(InputPinActivity::class.java.name, signIn().component!!.className)

        LocalBank.server.setTwoFa(email, true)
        val twoFa = signIn()
        assertEquals(EmailTwoFAActivity::class.java.name, twoFa.component!!.className)
        // The challenge id in the latest mail the server sent must be the one handed to the code
        // screen.
        assertEquals(LocalBank.server.outbox().last()["challenge_id"], twoFa.getBundleExtra("screen_data")!!.getString("auth_challenge"))

        val totpUser = authUser()
        auth.login(totpUser, AUTH_PASSWORD).await()
        // Authenticator setup is confirmed with a code computed from the secret the server just
        // issued.
        auth.setupAuthenticator(totp(auth.loadSetupAuthenticatorData().await().secret)).await()
        // With the authenticator as the challenged method, sign-in opens the authenticator code
        // screen.
        assertEquals(AuthenticatorTwoFAActivity::class.java.name, signIn(totpUser).component!!.className)
    }

    @Test
    fun forgotPasswordSendsTheRestoreMailForTheEmailTypedInSignIn() {
        val email = authUser()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.typeText(R.id.etSignInLogin, email)
        signIn.tapOn(R.id.signInForgotPassword)
        val a = LocalBank.open<ForgotPasswordActivity>(LocalBank.nextStarted())
        // The email typed on sign-in is carried over, so the restore button is enabled at once.
        assertEquals(email, a.text(R.id.etForgotPasswordLogin))
        assertTrue(a.control(R.id.forgotPasswordRestore).isEnabled)
        a.tapOn(R.id.forgotPasswordRestore)
        // Restoring replaces the form with the success group showing the address.
        LocalBank.waitFor { a.findViewById<View>(R.id.groupSuccess).visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.signForgotPasswordLayout).visibility)
        assertEquals(email, a.text(R.id.forgotPasswordEmail))
        // last with a filter takes the newest mail to this address, ignoring mail sent to other
        // users.
        assertEquals("restore", LocalBank.server.outbox().last { it["email"] == email }["type"])
    }

    @Test
    fun registrationInSixStepsRegistersTheUser() {
        // The referrer's code is entered in step 5; its referral count must rise to 1.
        val referrer = authUser()
        auth.login(referrer, AUTH_PASSWORD).await()
        val code = auth.loadUser().await().referralCode
        val email = "u${LocalBank.unique()}@t.example"
        val a = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        // Helpers look the fragment up on each call, since every step replaces the container's
        // fragment.
        fun step() = a.supportFragmentManager.findFragmentById(R.id.signUpContainer)
        fun view(id: Int) = step()!!.requireView().findViewById<TextView>(id)
        fun button() = step()!!.requireView().control(R.id.btnNext)
        // Waits for the debounced validation to enable the button, then for the next step's
        // fragment to appear.
        fun next(to: Class<*>) {
            LocalBank.waitFor { button().isEnabled }
            button().performClick()
            LocalBank.waitFor { to.isInstance(step()) }
        }
        LocalBank.waitFor { step() is RegistrationStep1Fragment }
        view(R.id.etRegistrationEmail).text = email
        next(RegistrationStep2Fragment::class.java)
        view(R.id.etRegistrationPassword).text = AUTH_PASSWORD
        next(RegistrationStep3Fragment::class.java)
        val nickname = email.substringBefore("@").replaceFirstChar(Char::uppercase)
        assertEquals(nickname, view(R.id.etRegistrationNickname).text.toString())
        next(RegistrationStep4Fragment::class.java)

        // Countries load asynchronously; Germany is the preset choice.
        LocalBank.waitFor { view(R.id.etRegistrationCountry).text.toString() == "Germany" }
        view(R.id.etRegistrationCountry).performClick()
        // The country sheet is a child fragment found by its tag, looked up again on each call.
        val sheet = { step()!!.childFragmentManager.findFragmentByTag("SearchCountryFragment")?.view }
        LocalBank.waitFor { sheet() != null }
        sheet()!!.findViewById<EditText>(R.id.etSearchCountry).setText("spa")
        val countries = sheet()!!.findViewById<RecyclerView>(R.id.rvCountries)
        @Suppress("UNCHECKED_CAST") val adapter = countries.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The search "spa" must leave exactly two entries.
        LocalBank.waitFor { adapter.itemCount == 2 }
        // Building and binding the holder by hand gives a clickable item view without depending on
        // a layout pass of the list.
        adapter.createViewHolder(countries, adapter.getItemViewType(1)).apply { adapter.bindViewHolder(this, 1) }.itemView.performClick()
        LocalBank.waitFor { view(R.id.etRegistrationCountry).text.toString() == "Spain" }
        next(RegistrationStep5Fragment::class.java)
        view(R.id.etRegistrationReferral).text = code
        next(RegistrationStep6Fragment::class.java)

        val agreement = view(R.id.textViewRegistrationAgreement)
        // Each clickable span in the agreement text is clicked in text order and must open the PDF
        // viewer with its own pdf_name.
        val pdfs = (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.map {
            it.onClick(agreement)
            LocalBank.nextStarted().let { i -> i.component!!.className.substringAfterLast('.') + ":" + i.getBundleExtra("screen_data")!!.getString("pdf_name") }
        }
        assertEquals(listOf("privacy_policy", "terms_and_conditions", "legal_disclaimer", "service_agreement").map { "PDFViewerActivity:$it" }, pdfs)
        // Finishing stays disabled until the terms box is checked.
        assertFalse(button().isEnabled)
        (view(R.id.checkBoxTermsAndConditions) as CheckBox).isChecked = true
        assertTrue(button().isEnabled)
        button().performClick()
        // A successful registration closes the screen and asks for email confirmation in a toast.
        LocalBank.waitFor { a.isFinishing }
        assertEquals("Please check your email to confirm the registration!", ShadowToast.getTextOfLatestToast())

        assertEquals(1, auth.loadReferralData().await().referralsCount)
        auth.login(email, AUTH_PASSWORD).await()
        assertEquals(nickname, auth.loadUser().await().nickname)

        // A turned screen keeps its step and back stack, and closes a country sheet that lost its caller.
        val turning = Robolectric.buildActivity(SignUpActivity::class.java).setup()
        // Step 4 is opened straight through the navigator, without filling the earlier steps.
        turning.get().navigator.openScreen(ScreenId.REGISTRATION_STEP_4)
        val step4 = { turning.get().supportFragmentManager.findFragmentById(R.id.signUpContainer) as? RegistrationStep4Fragment }
        LocalBank.waitFor { step4()?.view != null }
        step4()!!.requireView().findViewById<View>(R.id.etRegistrationCountry).performClick()
        LocalBank.waitFor { step4()!!.childFragmentManager.findFragmentByTag("SearchCountryFragment")?.view != null }
        // The back stack size is recorded before recreate, which rebuilds the activity as a
        // configuration change does.
        val entries = turning.get().supportFragmentManager.backStackEntryCount
        turning.recreate()
        // After recreation the sheet must be gone while the back stack keeps its size.
        LocalBank.waitFor { step4()?.childFragmentManager?.findFragmentByTag("SearchCountryFragment") == null }
        assertEquals(entries, turning.get().supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun twoFaCodesEndALoginOnThePinScreenAndPassAnAction() {
        val email = authUser()
        auth.login(email, AUTH_PASSWORD).await()
        // Enabling the authenticator makes later logins of this user end in a challenge.
        auth.setupAuthenticator(totp(auth.loadSetupAuthenticatorData().await().secret)).await()
        // The methods are copied into an ArrayList because bundleOf stores it as a Serializable
        // value.
        fun login() = authChallenge(email).let { arrayOf("auth_challenge" to it.getChallenge()!!.id, "auth_methods" to ArrayList(it.getMethods()!!)) }
        // The whole code is typed into the first digit field, which takes all six characters.
        fun Activity.enter(code: String) = typeText(R.id.inputDigit1, code).also { tapOn(R.id.btnLogin) }

        // Changing the method opens the method chooser, whose email choice opens the email code
        // screen.
        val totpScreen = LocalBank.open<Activity>(screenIntent(AuthenticatorTwoFAActivity::class.java, *login()))
        totpScreen.tapOn(R.id.inputChangeMethod)
        LocalBank.open<Activity>(LocalBank.nextStarted()).tapOn(R.id.selectAuthMethodEmail)
        val emailScreen = LocalBank.open<Activity>(LocalBank.nextStarted())
        assertTrue(emailScreen is EmailTwoFAActivity)
        emailScreen.enter(LocalBank.server.lastCode(email)!!)
        // No PIN is stored yet, so a passed login challenge leads to creating one.
        assertEquals(CreatePinActivity::class.java.name, started())

        // The server supplies an authenticator code it accepts, so the test needs no clock of its
        // own here.
        LocalBank.open<Activity>(screenIntent(AuthenticatorTwoFAActivity::class.java, *login())).enter(LocalBank.server.totpCode(email)!!)
        assertEquals(CreatePinActivity::class.java.name, started())
        // Back from a login's code screen hands the method screen the login's origin (none).
        for (screen in listOf(AuthenticatorTwoFAActivity::class.java, EmailTwoFAActivity::class.java)) {
            LocalBank.open<Activity>(screenIntent(screen, *login())).onBackPressed()
            // With no action behind the login, the origin argument must be absent.
            assertNull(LocalBank.nextStarted().getBundleExtra("screen_data")!!.getSerializable("auth_action_from"))
        }

        // The user's bitcoin accounts as the server lists them; the CHECKING one is credited so
        // the send can go through.
        val btc = LocalBank.server.accounts(email).map { it as Map<*, *> }.filter { it["currency"] == "btc" }
        val from = btc.first { it["type"] == "CHECKING" }["address"] as String
        LocalBank.server.credit(from, "1")
        val bank = AppManager.repositoryManager.bankRepository
        // Sending to the WALLET account returns an action id, which needs a passed challenge
        // before the send completes.
        val action = bank.sendTransaction("0.001", btc.first { it["service"] == "WALLET" }["address"] as String, from).await().actionId!!
        var passed: Any? = null
        // The subscription starts before the code is entered, so the TWO_FA_PASSED event cannot be
        // missed.
        val events = AppManager.eventNotifier.subscribeForEvent(NotifierEventType.TWO_FA_PASSED).subscribe { passed = it.payload }
        val challenge = auth.createChallenge(action).await()
        assertEquals(ScreenId.AUTHENTICATOR_TWO_FA, GetTwoFAScreenToOpenUseCase().execute(challenge.methods))
        // The origin passed here must come back as the event's payload.
        val actionScreen = LocalBank.open<Activity>(screenIntent(AuthenticatorTwoFAActivity::class.java, "auth_action_id" to action,
                "auth_challenge" to challenge.challenge!!.id, "auth_action_from" to ScreenId.SEND_CONFIRM))
        actionScreen.enter(LocalBank.server.totpCode(email)!!)
        LocalBank.waitFor { passed != null }
        events.dispose()
        assertEquals(ScreenId.SEND_CONFIRM, passed)
        assertTrue(actionScreen.isFinishing)
        // The send is completed with only the action id once the challenge has passed.
        bank.sendTransaction(action).await()
    }

    @Test
    fun pinIsSavedAsAHashAndUnlocksByPinOrFingerprintAndForgotPinLogsOut() {
        val email = authUser()
        // A fixed device id is set before login so the device registration below has an id to
        // send.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-id")
        auth.login(email, AUTH_PASSWORD).await()
        AppManager.cloudMessagingManager.notifyTokenUpdated("push-$email")
        // The test goes on only after the server lists a device for this email.
        LocalBank.waitFor { LocalBank.server.devices().any { (it as Map<*, *>)["email"] == email } }

        val create = Robolectric.buildActivity(CreatePinActivity::class.java).setup().get()
        // Typing 123, removing the last digit and typing 45 must leave the PIN 1245.
        create.pin("123")
        create.tapOn(R.id.viewInputPinRemove)
        create.pin("45")
        assertEquals(MainActivity::class.java.name, started())
        val hash = auth.getPassword().await()
        // The stored value must be non-empty and must not contain the PIN in plain text.
        assertTrue(hash.isNotEmpty() && "1245" !in hash)

        val input = Robolectric.buildActivity(InputPinActivity::class.java).setup().get()
        // Without fingerprint hardware the fingerprint button stays hidden.
        assertFalse(input.findViewById<View>(R.id.viewInputPinFingerprint).isShown)
        val dots = input.findViewById<PinCountView>(R.id.inputPinCount)
        input.pin("1243")
        // A wrong PIN plays an animation on the dots, shows a toast and resets the private digit
        // counter to 0, read here by reflection.
        LocalBank.waitFor { shadowOf(dots).animations.isNotEmpty() }
        assertEquals("PIN Incorrect", ShadowToast.getTextOfLatestToast())
        assertEquals(0, PinCountView::class.java.getDeclaredField("counter").apply { isAccessible = true }.get(dots))
        input.pin("1245")
        assertEquals(MainActivity::class.java.name, started())

        // Fingerprint hardware with one enrolled print and the biometric permission make the
        // fingerprint button appear.
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply { setIsHardwareDetected(true); setDefaultFingerprints(1) }
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        val fingerprint = Robolectric.buildActivity(InputPinActivity::class.java).setup().get()
        assertTrue(fingerprint.findViewById<View>(R.id.viewInputPinFingerprint).isShown)
        fingerprint.tapOn(R.id.viewInputPinFingerprint)
        // The shadow reports the running prompt as successful, which must unlock to MainActivity.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertEquals(MainActivity::class.java.name, started())

        Robolectric.buildActivity(InputPinActivity::class.java).setup().get().tapOn(R.id.inputPinForgotPin)
        assertEquals(SignInActivity::class.java.name, started())
        // Forgetting the PIN clears both the API token and the stored PIN to empty strings.
        assertEquals("" to "", auth.getApiToken().await() to auth.getPassword().await())
    }
}
