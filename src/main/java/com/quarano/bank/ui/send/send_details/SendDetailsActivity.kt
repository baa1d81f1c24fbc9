/*
 * Runs the send-details screen. It reads a SendAccountViewModel from the incoming arguments and
 * fills the initial views. It exposes text-change streams to the presenter, which calls back
 * through the SendDetailsView methods to enable the continue button, update amounts or show
 * snackbars. Amount updates go to an update-values controller built in onCreate before
 * presenter.init, so it is already set when the presenter first calls back. The QR scanner starts
 * from the send-to field's right drawable, or again after camera permission is granted. Its result
 * fills the address and, for accounts with a tag, the tag field.
 */
package com.quarano.bank.ui.send.send_details

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.getWeakReference
import com.quarano.bank.extentions.disableForSecond
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.common.input_filters.CurrencyAmountInputFilter
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.send.adapter.SendAccountViewModel
import com.quarano.bank.ui.send.send_details.view_controllers.SendDetailedInitialViewController
import com.quarano.bank.ui.send.send_details.view_controllers.qr.QRCodeScannerViewController
import com.quarano.bank.ui.send.send_details.view_controllers.qr.QRCodeScannerViewControllerImpl
import com.quarano.bank.ui.send.send_details.view_controllers.update_values.UpdateValuesViewController
import com.quarano.bank.ui.send.send_details.view_controllers.update_values.UpdateValuesViewControllerImpl
import com.quarano.bank.utils.ResourcesUtils

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.activity_send_details.*

import java.util.Locale

class SendDetailsActivity : BaseActivity(), SendDetailsView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private val presenter: SendDetailsPresenter = SendDetailsPresenterImpl()
    /**
     * lateinit because its constructor needs sendDetailsRoot, which only exists once
     * setContentView has inflated the layout.
     */
    private lateinit var updateValuesController: UpdateValuesViewController
    private val qrCodeController: QRCodeScannerViewController = QRCodeScannerViewControllerImpl()

    /**
     * Read from the arguments on every access; null when there are no arguments or no
     * "details_model" entry.
     */
    override val accountModel: SendAccountViewModel? get() = incomingArguments?.getParcelable("details_model")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_details)

        // Must come after setContentView, since the synthetic view lookup for sendDetailsRoot
        // needs the inflated layout.
        updateValuesController = UpdateValuesViewControllerImpl(sendDetailsRoot.getWeakReference(), accountModel)

        initStatusBarPadding()
        presenter.init(this)
        initClickListeners()
        initViews()
    }

    private fun initViews() {
        // With no model the initial view controller is skipped and the fields keep their layout
        // defaults.
        accountModel?.let { SendDetailedInitialViewController().run { init(sendDetailsRoot, it) } }
        // currencyAmountInputFilter is declared further down but is a property initializer, so it
        // already holds a value when onCreate runs.
        sendDetailsAmount.filters = arrayOf(currencyAmountInputFilter)
        // Stays disabled until the presenter calls setContinueButtonEnabled(true).
        sendDetailsContinue.setEnabledWithAlpha(false)
        // A null model or currency type sets null text, which shows as empty.
        sendDetailsNetworkType.text = accountModel?.currencyType?.networkType?.toUpperCase(Locale.getDefault())
    }

    private fun initStatusBarPadding() {
        // Adds the status bar height to the existing top padding; each call adds it again, so this
        // runs once per onCreate.
        sendDetailsRoot.setPadding(
            sendDetailsRoot.paddingLeft,
            sendDetailsRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this),
            sendDetailsRoot.paddingRight,
            sendDetailsRoot.paddingBottom
        )
    }

    private val currencyAmountInputFilter = CurrencyAmountInputFilter()

    private fun initClickListeners() {
        sendDetailsContinue.onClick { presenter.onContinueClicked() }
        sendDetailsCurrencyBalance.onClick { presenter.onBalanceClick() }
        imageViewBack.onClick { onBackPressed() }

        // A tap on the right compound drawable opens the QR scanner
        sendDetailsSendToValue.setOnTouchListener { view, motionEvent ->
            val DRAWABLE_RIGHT = 2
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right drawable. With right = 1000 and a
                // drawable 80 wide, the threshold is (1000 - 80) * 0.95 = 874, so a release at
                // rawX 874 or beyond opens the scanner.
                if (motionEvent.rawX >= (sendDetailsSendToValue.right - sendDetailsSendToValue.compoundDrawables[DRAWABLE_RIGHT].bounds.width()) * 0.95) {
                    view.disableForSecond()
                    qrCodeController.createQrScannerIntent(this)
                    // Returning true consumes this release so the field does not also handle it;
                    // false leaves normal text editing untouched.
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as on a cancelled request, counts as not granted, so the
            // scanner is only relaunched on an explicit grant.
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                qrCodeController.createQrScannerIntent(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // ZXing returns null for request codes that are not its scan code, so only those other
        // results reach super.
        val scanResult: IntentResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            // contents is null when the scan is cancelled, and then no field changes.
            scanResult.contents?.let {
                // A missing model counts as having no tag.
                if (accountModel?.hasTag == true) {
                    handleCurrencyWithTag(it)
                } else {
                    handleCurrencyWithoutTag(it)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    // Scanned content holds the address and the tag separated by "?dt="
    private fun handleCurrencyWithTag(content: String) {
        // With "abc?dt=42" the address is "abc" and the tag is "42". If "?dt=" is missing, the
        // whole content is the address and the tag is left empty.
        val address = content.substringBefore("?dt=")
        val tag = content.substringAfter("?dt=", "")
        sendDetailsSendToValue.setText(address)
        sendDetailsTag.setText(tag)
    }

    private fun handleCurrencyWithoutTag(content: String) {
        sendDetailsSendToValue.setText(content)
    }

    override fun setContinueButtonEnabled(isEnabled: Boolean) {
        sendDetailsContinue.setEnabledWithAlpha(isEnabled)
    }

    /**
     * Emits only while the field has focus, so text written into it while the user edits the other
     * field is dropped. This keeps the amount and fiat streams from triggering each other.
     */
    override val amountChangeFlowable get() = sendDetailsAmount.onChangeTextFlowable().filter { sendDetailsAmount.isFocused }
    override val amountFiatChangeFlowable get() = sendDetailsEquivalent.onChangeTextFlowable().filter { sendDetailsEquivalent.isFocused }
    override fun getSendToTextLayout() = sendDetailsToLayout
    /**
     * Send-to and tag streams are not focus-filtered, so text filled from a QR scan also emits.
     */
    override val sendToChangeFlowable get() = sendDetailsSendToValue.onChangeTextFlowable()
    override val tagChangeFlowable get() = sendDetailsTag.onChangeTextFlowable()

    override val amount get() = updateValuesController.amount
    override fun onAmountUpdated(amount: Double) = updateValuesController.onAmountUpdated(amount)
    override fun onFiatAmountUpdated(fiatAmount: Double) = updateValuesController.onFiatAmountUpdated(fiatAmount)
    override fun updateGiveAmount(amount: Double) = updateValuesController.updateGiveAmount(amount)

    override fun showSnack(message: String) {
        val snackBarController = SnackbarController()
        snackBarController.showSnackBar(this, message)
    }

    companion object {
        /**
         * Same code the scanner controller requests permission with, so the result in
         * onRequestPermissionsResult matches.
         */
        const val CAMERA_PERMISSION_REQUEST_CODE = QRCodeScannerViewControllerImpl.CAMERA_PERMISSION_REQUEST_CODE
        fun getBundle(sendAccountViewModel: SendAccountViewModel): Bundle = Bundle().apply {
            // Key must match the one accountModel reads.
            putParcelable("details_model", sendAccountViewModel)
        }
    }

    override fun finish() {
        super.finish()
        // Applies the pop slide animation to the transition started by super.finish.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }
}
