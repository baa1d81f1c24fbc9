/*
 * Checks the rules behind the auth screens: field validators and the buttons they enable, the 2FA
 * code length and the 60-second resend countdown, the messages for refused logins, registrations
 * and restores, and which code screen a list of login methods selects. Field checks go through
 * errorFor, which sets a field's text and reads its error after the debounce. The countdown test
 * swaps RxJava's computation scheduler for a TestScheduler and restores it in finally. Server
 * refusals are set up with LocalBank.server calls, and messages are read from the snackbar dialog
 * through snack.
 */
package com.quarano.bank

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManager
import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.network.errors.BaseApiHandler
import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.ui.auth.forgot_password.ForgotPasswordActivity
import com.quarano.bank.ui.auth.input_verification_code.authenticator.AuthenticatorTwoFAActivity
import com.quarano.bank.ui.auth.input_verification_code.email.EmailTwoFAActivity
import com.quarano.bank.ui.auth.input_verification_code.use_cases.GetTwoFAScreenToOpenUseCase
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.auth.sign_up.SignUpActivity
import com.quarano.bank.ui.auth.sign_up.steps.step6.RegistrationStep6Fragment
import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Each test builds its own screens and users, so tests do not depend on each other's order.
 */
@RunWith(RobolectricTestRunner::class)
class AuthRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Text of the message view in the latest dialog; null when there is no dialog or it has no
     * such view.
     */
    private fun snack() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.messageSnackbarView)?.text?.toString()

    /** The error the field's check sets for [text] ("" for none), after the 300 ms debounce of the registration steps. */
    private fun TextInputLayout.errorFor(text: String): String {
        editText!!.setText(text)
        // Polls until 500 ms of wall time have passed, longer than the debounce, so the error is
        // settled when read.
        val end = System.currentTimeMillis() + 500
        LocalBank.waitFor { System.currentTimeMillis() > end }
        return error?.toString().orEmpty()
    }

    private fun msg(id: Int) = app.getString(id)

    @Test
    fun validatorsSetTheErrorsOfSignInRestoreAndRegistrationFields() {
        LocalBank.pointAppAtServer()
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val login = signIn.findViewById<TextInputLayout>(R.id.signInLoginLayout)
        val password = signIn.findViewById<TextInputLayout>(R.id.signInPassLayout)
        // Sign-in only requires a login: "no format" gets no error there, unlike the email checks
        // on the restore and registration screens.
        assertEquals(listOf(msg(R.string.validation_error_email_required), ""), listOf(login.errorFor(""), login.errorFor("no format")))
        // The weak-password error stops at 8 characters: "1234567" fails and "12345678" passes.
        assertEquals(listOf(msg(R.string.validation_error_password_required), msg(R.string.validation_error_password_too_weak), ""),
                listOf(password.errorFor(""), password.errorFor("1234567"), password.errorFor("12345678")))
        assertTrue(signIn.control(R.id.btnSignIn).isEnabled)
        // Going back to a failing password must disable the button again.
        password.errorFor("1234567")
        assertFalse(signIn.control(R.id.btnSignIn).isEnabled)

        val emailRules = listOf("" to R.string.validation_error_email_required, "a@b" to R.string.validation_error_invalid_email, "a@b.co" to null)
        val restore = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        val restoreField = restore.findViewById<TextInputLayout>(R.id.signForgotPasswordLayout)
        for ((text, error) in emailRules) {
            assertEquals(error?.let(::msg).orEmpty(), restoreField.errorFor(text))
            // The restore button is enabled exactly when the field has no error.
            assertEquals(error == null, restore.control(R.id.forgotPasswordRestore).isEnabled)
        }

        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        val badPassword = R.string.validation_error_password_invalid
        val badNickname = R.string.validation_error_invalid_nickname
        // A null screen means the first step shown on opening. Passwords fail on lowercase only,
        // uppercase only, no digit, a space, or 65 characters (8 times "Pa55w0rd" plus "x").
        // Nicknames fail at 1 or 31 characters or with a space, and pass with 2 characters or with
        // a dot, underscore, hyphen and digit.
        val rules = listOf(
                Triple(null, R.id.registrationEmailEtLayout, emailRules),
                Triple(ScreenId.REGISTRATION_STEP_2, R.id.registrationPasswordEtLayout, listOf("" to R.string.validation_error_password_required,
                        "passw0rd" to badPassword, "PASSW0RD" to badPassword, "Password" to badPassword, "Pass w0rd" to badPassword,
                        "Pa55w0rd".repeat(8) + "x" to badPassword, "Passw0rd" to null)),
                Triple(ScreenId.REGISTRATION_STEP_3, R.id.registrationNicknameEtLayout, listOf("" to R.string.validation_error_nickname_required,
                        "a" to badNickname, "a b" to badNickname, "a".repeat(31) to badNickname, "ab" to null, "A.b_c-9" to null)))
        for ((screen, field, cases) in rules) {
            screen?.let { signUp.navigator.openScreen(it) }
            // The step fragment is added asynchronously, so the field is polled until it exists.
            LocalBank.waitFor { signUp.findViewById<View>(field) != null }
            for ((text, error) in cases) {
                // The input text is the assertion message, so a failure names the case that broke.
                assertEquals(text, error?.let(::msg).orEmpty(), signUp.findViewById<TextInputLayout>(field).errorFor(text))
                // Next is enabled only when the case just typed has no error.
                assertEquals(error == null, signUp.control(R.id.btnNext).isEnabled)
            }
        }
    }

    @Test
    fun twoFaCodeNeedsSixCharactersAndANewCodeWaitsSixtySeconds() {
        val email = authUser()
        LocalBank.server.setTwoFa(email, true)
        val challenge = authChallenge(email).getChallenge()!!.id
        val clock = TestScheduler()
        // Every computation-scheduler timer now runs on this clock, so the countdown moves only
        // through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val a = LocalBank.open<EmailTwoFAActivity>(screenIntent(EmailTwoFAActivity::class.java, "auth_challenge" to challenge))
            fun after(seconds: Long): Pair<String, Boolean> {
                clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
                // Idling the main looper runs the UI updates the advanced timer posted there
                // before the views are read.
                shadowOf(Looper.getMainLooper()).idle()
                return a.findViewById<TextView>(R.id.inputReceiveInfo).text.toString() to a.findViewById<View>(R.id.inputReceiveSendNew).isEnabled
            }
            // The countdown starts at 01:00 with resend disabled, shows 00:01 after 59 seconds,
            // and one more second enables resend.
            assertEquals(app.getString(R.string.can_receive_new_time, "01:00") to false, after(0))
            assertEquals(app.getString(R.string.can_receive_new_time, "00:01") to false, after(59))
            assertEquals(msg(R.string.can_receive_new) to true, after(1))
            val sent = LocalBank.server.outbox().size
            a.tapOn(R.id.inputReceiveSendNew)
            // Tapping resend disables the button at once, before the new mail arrives.
            assertFalse(a.findViewById<View>(R.id.inputReceiveSendNew).isEnabled)
            LocalBank.waitFor { LocalBank.server.outbox().size == sent + 1 }
            assertEquals(challenge, LocalBank.server.outbox().last()["challenge_id"])
            // A resend restarts the countdown at 01:00.
            LocalBank.waitFor { after(0) == app.getString(R.string.can_receive_new_time, "01:00") to false }

            val code = LocalBank.server.lastCode(email)!!
            // The authenticator screen is opened with no arguments, enough for checking input
            // length.
            for (screen in listOf(a, LocalBank.open<AuthenticatorTwoFAActivity>(screenIntent(AuthenticatorTwoFAActivity::class.java)))) {
                screen.typeText(R.id.inputDigit1, "12345")
                assertFalse(screen.control(R.id.btnLogin).isEnabled)
                // Typing seven characters keeps only the first six, which enables the login
                // button.
                screen.typeText(R.id.inputDigit1, "1234567")
                assertEquals("123456", screen.findViewById<TextView>(R.id.inputDigit1).text.toString())
                assertTrue(screen.control(R.id.btnLogin).isEnabled)
            }
            // Adding 1 modulo a million gives a six-digit code that differs from the real one,
            // e.g. "999999" becomes "000000".
            a.typeText(R.id.inputDigit1, "%06d".format((code.toInt() + 1) % 1000000))
            a.tapOn(R.id.btnLogin)
            LocalBank.waitFor { snack() == msg(R.string.two_fa_error_invalid_code) }
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun loginRefusalsShowTheirMessagesAndTwoFaOpensTheScreenOfTheFirstMethod() {
        val email = authUser()
        var a = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        a.typeText(R.id.etSignInLogin, email)
        // The dialog is dismissed after each read, so the next wait needs a new dialog showing.
        fun refusal(password: String, status: String? = null): String? {
            status?.let { LocalBank.server.setStatus(email, it) }
            a.typeText(R.id.etSignInPassword, password)
            a.tapOn(R.id.btnSignIn)
            LocalBank.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && snack() != null }
            return snack().also { ShadowDialog.getLatestDialog().dismiss() }
        }
        // A wrong password, then a correct one under the not_activated and banned statuses, each
        // give their own message.
        assertEquals(msg(R.string.sign_in_error_incorrect_credentials), refusal("Wrong$AUTH_PASSWORD"))
        assertEquals(msg(R.string.sign_in_error_not_activated), refusal(AUTH_PASSWORD, "not_activated"))
        assertEquals(msg(R.string.sign_in_error_banned), refusal(AUTH_PASSWORD, "banned"))
        // A closed free port leaves nothing to answer, so a new sign-in screen must show the
        // connection error.
        LocalBank.pointAppAtServer(java.net.ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/" })
        a = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        a.typeText(R.id.etSignInLogin, email)
        assertEquals(msg(R.string.auth_error_connection), refusal(AUTH_PASSWORD))
        // An error page that is not JSON still becomes the ApiException.
        val page = HttpException(Response.error<Any>(502, "<html>Bad gateway</html>".toResponseBody()))
        // The HTTP status survives even though the body cannot be read as JSON.
        assertEquals(502, (BaseApiHandler().getError(page) as ApiException).code)

        // Methods are built through a JSON round trip, so only their type field is set.
        fun methods(vararg types: String): List<LoginMethod> =
                Gson().fromJson(Gson().toJson(types.map { mapOf("type" to it) }), object : TypeToken<List<LoginMethod>>() {}.type)
        val pick = GetTwoFAScreenToOpenUseCase()
        // The first method decides: totp first opens the authenticator screen, email first opens
        // the email screen even with totp listed. An unknown type, an empty list and null all fall
        // back to the email screen.
        assertEquals(listOf(ScreenId.AUTHENTICATOR_TWO_FA, ScreenId.EMAIL_TWO_FA, ScreenId.EMAIL_TWO_FA, ScreenId.EMAIL_TWO_FA, ScreenId.EMAIL_TWO_FA),
                listOf(pick.execute(methods("totp", "email")), pick.execute(methods("email", "totp")), pick.execute(methods("codes")),
                        pick.execute(methods()), pick.execute(null)))
    }

    @Test
    fun takenEmailOrNicknameAndARefusedRestoreShowTheirMessages() {
        val taken = authUser()
        val a = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        // The sign-up data is filled directly, so step 6 can be opened without going through the
        // earlier steps.
        val data = AppManager.singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        data.loadCountries().await()
        data.selectEmail(taken)
        data.selectPassword(AUTH_PASSWORD)
        a.navigator.openScreen(ScreenId.REGISTRATION_STEP_6)
        LocalBank.waitFor { a.supportFragmentManager.findFragmentById(R.id.signUpContainer) is RegistrationStep6Fragment }
        a.findViewById<CheckBox>(R.id.checkBoxTermsAndConditions).isChecked = true
        a.tapOn(R.id.btnNext)
        LocalBank.waitFor { snack() == msg(R.string.registration_error_email_exists) }
        // A new email with the taken user's nickname uppercased must still get the taken-nickname
        // message.
        data.selectEmail("n$taken")
        data.selectNickname(taken.substringBefore("@").uppercase())
        a.tapOn(R.id.btnNext)
        LocalBank.waitFor { snack() == msg(R.string.registration_error_nickname_exists) }
        // A refused registration leaves the screen open.
        assertFalse(a.isFinishing)

        val restore = LocalBank.open<ForgotPasswordActivity>(screenIntent(ForgotPasswordActivity::class.java, "email" to taken))
        // Only the next restore request fails, with status 422.
        LocalBank.server.failNext("/v3/auth/restore", 422)
        restore.tapOn(R.id.forgotPasswordRestore)
        // The invalid-email notice replaces the description, and the success group stays hidden.
        LocalBank.waitFor { restore.findViewById<View>(R.id.welcomeInvalidEmail).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, restore.findViewById<View>(R.id.welcomeDescription).visibility)
        assertTrue(restore.findViewById<View>(R.id.groupSuccess).visibility != View.VISIBLE)
    }
}
