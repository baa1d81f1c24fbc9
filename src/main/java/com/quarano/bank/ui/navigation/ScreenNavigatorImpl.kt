/*
 * Turns a ScreenId into a visible screen. openScreen picks, per constant, either a new activity
 * started through showActivity or a new fragment handed to showFragment, both inherited from
 * BaseNavigator. Activity targets get the caller's bundle nested in an Intent extra under
 * SCREEN_DATA, while fragment targets get the same bundle as their arguments, so where a
 * destination reads its input depends on its kind. Every path first checks the activity reference
 * held by BaseNavigator and opens nothing once it is empty. The two result-returning overloads
 * have empty bodies.
 */
package com.quarano.bank.ui.navigation

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.quarano.bank.ui.auth.create_pin.CreatePinActivity
import com.quarano.bank.ui.auth.forgot_password.ForgotPasswordActivity
import com.quarano.bank.ui.auth.input_pin.InputPinActivity
import com.quarano.bank.ui.auth.input_verification_code.authenticator.AuthenticatorTwoFAActivity
import com.quarano.bank.ui.auth.input_verification_code.email.EmailTwoFAActivity
import com.quarano.bank.ui.auth.select_auth_method.SelectAuthMethodActivity
import com.quarano.bank.ui.auth.sign_in.SignInActivity
import com.quarano.bank.ui.auth.sign_up.SignUpActivity
import com.quarano.bank.ui.auth.sign_up.steps.step1.RegistrationStep1Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step2.RegistrationStep2Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step3.RegistrationStep3Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step4.RegistrationStep4Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step5.RegistrationStep5Fragment
import com.quarano.bank.ui.auth.sign_up.steps.step6.RegistrationStep6Fragment
import com.quarano.bank.ui.auth.welcome.WelcomeActivity
import com.quarano.bank.ui.balance.BalanceFragment
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.buy_and_sell.buy.BuyCryptoActivity
import com.quarano.bank.ui.buy_and_sell.buy.confirm.BuyCryptoConfirmActivity
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.BuyCryptoSelectPartnerActivity
import com.quarano.bank.ui.buy_and_sell.sell.SellCryptoActivity
import com.quarano.bank.ui.buy_and_sell.sell.confirm.SellCryptoConfirmActivity
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.SellCryptoSelectPartnerActivity
import com.quarano.bank.ui.card.pre_order.PreOrderCardActivity
import com.quarano.bank.ui.exchange.ExchangeFragment
import com.quarano.bank.ui.exchange.confirm.ConfirmExchangeActivity
import com.quarano.bank.ui.exchange.failed.ExchangeFailedActivity
import com.quarano.bank.ui.exchange.success.ExchangeSuccessActivity
import com.quarano.bank.ui.friends.ReferFriendsActivity
import com.quarano.bank.ui.history.TransactionHistoryActivity
import com.quarano.bank.ui.loan.LoanWebViewActivity
import com.quarano.bank.ui.main.MainActivity
import com.quarano.bank.ui.more.MoreFragment
import com.quarano.bank.ui.more.account.AccountActivity
import com.quarano.bank.ui.more.currency.ChangeCurrencyActivity
import com.quarano.bank.ui.more.documents.DocumentsActivity
import com.quarano.bank.ui.more.eco_system.QuaraNoEcoSystemActivity
import com.quarano.bank.ui.more.faq.FAQActivity
import com.quarano.bank.ui.more.language.LanguageActivity
import com.quarano.bank.ui.more.manage_wallets.ManageWalletsActivity
import com.quarano.bank.ui.navigation.base.BaseNavigator
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.ui.pdf_viewer.PDFViewerActivity
import com.quarano.bank.ui.receive.ReceiveFragment
import com.quarano.bank.ui.send.SendFragment
import com.quarano.bank.ui.send.send_confirm.SendConfirmActivity
import com.quarano.bank.ui.send.send_details.SendDetailsActivity
import com.quarano.bank.ui.send.send_details_extra_fee.SendDetailsExtraFeeActivity
import com.quarano.bank.ui.transfer.TransferFundsActivity

/**
 * Both constructor arguments pass straight to BaseNavigator, which supplies getActivityRef,
 * showActivity and showFragment to this class; containerId is -1 when the caller gives none.
 */
class ScreenNavigatorImpl(
    activity: BaseActivity,
    containerId: Int = -1
) : BaseNavigator(activity, containerId), ScreenNavigator {

    /**
     * Dispatches through a when with no else branch. Each of the 46 ScreenId constants has exactly
     * one branch, so a constant added to ScreenId needs a matching line here. screenAnim is passed
     * on unchanged, so any handling of a null animation happens in showActivity or showFragment,
     * and no branch reads sharedElement.
     */
    override fun openScreen(screenId: ScreenId, bundle: Bundle?, screenAnim: ScreenAnim?, sharedElement: View?) {
        // Returning early keeps an intent or fragment from being built for a screen that cannot be
        // shown; createIntent still copes with null because it reads the reference a second time.
        if(getActivityRef().get() == null) return

        when(screenId) {
            // Activity branches: for example SIGN_IN with bundle B becomes an Intent for
            // SignInActivity carrying B under SCREEN_DATA, so the started activity reads its input
            // with getBundleExtra(SCREEN_DATA), not from fragment arguments.
            ScreenId.WELCOME                    -> showActivity(createIntent(bundle, WelcomeActivity::class.java), screenAnim)
            ScreenId.SIGN_IN                    -> showActivity(createIntent(bundle, SignInActivity::class.java), screenAnim)
            ScreenId.SIGN_UP                    -> showActivity(createIntent(bundle, SignUpActivity::class.java), screenAnim)
            ScreenId.MAIN                       -> showActivity(createIntent(bundle, MainActivity::class.java), screenAnim)
            ScreenId.FORGOT_PASSWORD            -> showActivity(createIntent(bundle, ForgotPasswordActivity::class.java), screenAnim)
            ScreenId.CREATE_PIN                 -> showActivity(createIntent(bundle, CreatePinActivity::class.java), screenAnim)
            ScreenId.INPUT_PIN                  -> showActivity(createIntent(bundle, InputPinActivity::class.java), screenAnim)
            ScreenId.TRANSACTION_HISTORY        -> showActivity(createIntent(bundle, TransactionHistoryActivity::class.java), screenAnim)
            ScreenId.TRANSFER_FUNDS             -> showActivity(createIntent(bundle, TransferFundsActivity::class.java), screenAnim)
            ScreenId.SETTINGS_ACCOUNT           -> showActivity(createIntent(bundle, AccountActivity::class.java), screenAnim)
            ScreenId.SEND_DETAILS               -> showActivity(createIntent(bundle, SendDetailsActivity::class.java), screenAnim)
            ScreenId.SEND_DETAILS_EXTRA_FEE     -> showActivity(createIntent(bundle, SendDetailsExtraFeeActivity::class.java), screenAnim)
            ScreenId.SEND_CONFIRM               -> showActivity(createIntent(bundle, SendConfirmActivity::class.java), screenAnim)
            ScreenId.BUY_CRYPTO                 -> showActivity(createIntent(bundle, BuyCryptoActivity::class.java), screenAnim)
            ScreenId.SELL_CRYPTO                -> showActivity(createIntent(bundle, SellCryptoActivity::class.java), screenAnim)
            ScreenId.BUY_CRYPTO_PARTNERS        -> showActivity(createIntent(bundle, BuyCryptoSelectPartnerActivity::class.java), screenAnim)
            ScreenId.SELL_CRYPTO_PARTNERS       -> showActivity(createIntent(bundle, SellCryptoSelectPartnerActivity::class.java), screenAnim)
            ScreenId.BUY_CRYPTO_CONFIRM         -> showActivity(createIntent(bundle, BuyCryptoConfirmActivity::class.java), screenAnim)
            ScreenId.SELL_CRYPTO_CONFIRM        -> showActivity(createIntent(bundle, SellCryptoConfirmActivity::class.java), screenAnim)
            ScreenId.PDF_VIEWER                 -> showActivity(createIntent(bundle, PDFViewerActivity::class.java), screenAnim)
            ScreenId.SELECT_AUTH_METHOD         -> showActivity(createIntent(bundle, SelectAuthMethodActivity::class.java), screenAnim)
            ScreenId.EMAIL_TWO_FA               -> showActivity(createIntent(bundle, EmailTwoFAActivity::class.java), screenAnim)
            ScreenId.AUTHENTICATOR_TWO_FA       -> showActivity(createIntent(bundle, AuthenticatorTwoFAActivity::class.java), screenAnim)
            ScreenId.MANAGE_WALLET              -> showActivity(createIntent(bundle, ManageWalletsActivity::class.java), screenAnim)
            ScreenId.EXCHANGE_CONFIRM           -> showActivity(createIntent(bundle, ConfirmExchangeActivity::class.java), screenAnim)
            ScreenId.EXCHANGE_SUCCESS           -> showActivity(createIntent(bundle, ExchangeSuccessActivity::class.java), screenAnim)
            ScreenId.EXCHANGE_FAILED            -> showActivity(createIntent(bundle, ExchangeFailedActivity::class.java), screenAnim)
            ScreenId.FAQ                        -> showActivity(createIntent(bundle, FAQActivity::class.java), screenAnim)
            ScreenId.GET_LOAN                   -> showActivity(createIntent(bundle, LoanWebViewActivity::class.java), screenAnim)
            ScreenId.PRE_ORDER_CARD             -> showActivity(createIntent(bundle, PreOrderCardActivity::class.java), screenAnim)
            ScreenId.DOCUMENTS                  -> showActivity(createIntent(bundle, DocumentsActivity::class.java), screenAnim)
            ScreenId.ECO_SYSTEMS                -> showActivity(createIntent(bundle, QuaraNoEcoSystemActivity::class.java), screenAnim)
            ScreenId.REFER_FRIEND               -> showActivity(createIntent(bundle, ReferFriendsActivity::class.java), screenAnim)
            ScreenId.CHANGE_CURRENCY            -> showActivity(createIntent(bundle, ChangeCurrencyActivity::class.java), screenAnim)
            ScreenId.LANGUAGE                   -> showActivity(createIntent(bundle, LanguageActivity::class.java), screenAnim)

            // Only the registration steps pass true as the third showFragment argument; the tab
            // screens from BALANCE onward use its default, so BaseNavigator shows the two groups
            // differently.
            ScreenId.REGISTRATION_STEP_1        -> showFragment(prepareFragment(RegistrationStep1Fragment(), bundle), screenAnim, true)
            ScreenId.REGISTRATION_STEP_2        -> showFragment(prepareFragment(RegistrationStep2Fragment(), bundle), screenAnim, true)
            ScreenId.REGISTRATION_STEP_3        -> showFragment(prepareFragment(RegistrationStep3Fragment(), bundle), screenAnim, true)
            ScreenId.REGISTRATION_STEP_4        -> showFragment(prepareFragment(RegistrationStep4Fragment(), bundle), screenAnim, true)
            ScreenId.REGISTRATION_STEP_5        -> showFragment(prepareFragment(RegistrationStep5Fragment(), bundle), screenAnim, true)
            ScreenId.REGISTRATION_STEP_6        -> showFragment(prepareFragment(RegistrationStep6Fragment(), bundle), screenAnim, true)

            // Each call constructs a new fragment instance, so a tab receives only what the bundle
            // supplies, not values set on a fragment from an earlier call.
            ScreenId.BALANCE                    -> showFragment(prepareFragment(BalanceFragment(), bundle), screenAnim)
            ScreenId.RECEIVE                    -> showFragment(prepareFragment(ReceiveFragment(), bundle), screenAnim)
            ScreenId.SEND                       -> showFragment(prepareFragment(SendFragment(), bundle), screenAnim)
            ScreenId.MORE                       -> showFragment(prepareFragment(MoreFragment(), bundle), screenAnim)
            ScreenId.EXCHANGE                   -> showFragment(prepareFragment(ExchangeFragment(), bundle), screenAnim)
        }
    }

    /**
     * The body is empty, so calling this overload opens no screen, whatever requestCode, screenId,
     * bundle or screenAnim is given.
     */
    override fun openScreenForResult(requestCode: Int, screenId: ScreenId, bundle: Bundle?, screenAnim: ScreenAnim?) {
    }

    /**
     * The fragment-scoped overload is empty too: the fragment, requestCode and all other arguments
     * are ignored and nothing is opened.
     */
    override fun openScreenForResult(fragment: Fragment, requestCode: Int, screenId: ScreenId, bundle: Bundle?, screenAnim: ScreenAnim?) {
    }

    /**
     * Yields null when the activity reference is empty, otherwise an explicit Intent from that
     * activity to clazz. The bundle is stored whole as one nested extra under SCREEN_DATA instead
     * of having its keys merged into the Intent's own extras, so the receiver gets it back intact;
     * with a null bundle, the receiver's getBundleExtra(SCREEN_DATA) returns null.
     */
    private fun createIntent(bundle: Bundle?, clazz: Class<*>): Intent? {
        return getActivityRef().get()?.let {
            Intent(it, clazz).apply {
                putExtra(SCREEN_DATA, bundle)
            }
        }
    }

    /**
     * Sets the bundle as the fragment's arguments and returns the same instance typed as T, so the
     * call can sit directly inside showFragment. A null bundle leaves whatever arguments the
     * fragment already has; a non-null one replaces them entirely instead of adding to them.
     */
    private fun <T: BaseFragment> prepareFragment(fragment: T, bundle: Bundle?): T {
        bundle?.let {
            fragment.arguments = it
        }
        return fragment
    }
}
