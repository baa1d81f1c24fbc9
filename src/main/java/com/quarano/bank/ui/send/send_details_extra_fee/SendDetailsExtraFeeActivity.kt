/*
 * Screen for entering a send amount and recipient for the account passed in its extras. It wires
 * the layout's fields to a presenter. Text changes go out as Flowables. Presenter callbacks come
 * back through the view interface and are delegated to an UpdateValuesViewController, which
 * converts between the amount and its equivalent. Touches on the recipient field's right-hand icon
 * start a QR scan. The scanned contents fill the recipient field through onActivityResult.
 */
package com.quarano.bank.ui.send.send_details_extra_fee

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.disableForSecond
import com.quarano.bank.extentions.getWeakReference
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

class SendDetailsExtraFeeActivity : BaseActivity(), SendDetailsExtraFeeView {

    /**
     * Read from incomingArguments under the same "details_model" key that getBundle writes. It is
     * null when the extras lack it, which makes the update controller's conversions no-ops.
     */
    override val accountModel: SendAccountViewModel?
        get() = incomingArguments?.getParcelable("details_model")

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private val currencyAmountInputFilter = CurrencyAmountInputFilter()

    companion object {
        const val CAMERA_PERMISSION_REQUEST_CODE = QRCodeScannerViewControllerImpl.CAMERA_PERMISSION_REQUEST_CODE
        // Builds the extras that accountModel later reads back, so the key here and in the getter
        // must match.
        fun getBundle(sendAccountViewModel: SendAccountViewModel): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("details_model", sendAccountViewModel)
            return bundle
        }
    }

    private val presenter: SendDetailsExtraFeePresenter = SendDetailsExtraFeePresenterImpl()
    private val qrCodeController: QRCodeScannerViewController = QRCodeScannerViewControllerImpl()
    /**
     * Assigned in onCreate. Any delegating override such as amount or onAmountUpdated throws
     * UninitializedPropertyAccessException if it runs earlier.
     */
    private lateinit var updateValuesController: UpdateValuesViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_details)
        // Created after setContentView because sendDetailsRoot exists only once the layout is
        // inflated, and before presenter.init so the delegating callbacks already have a target.
        updateValuesController =
            UpdateValuesViewControllerImpl(sendDetailsRoot.getWeakReference(), accountModel)
        initStatusBarPadding()
        presenter.init(this)
        initClickListeners()
        initViews()
    }

    private fun initViews() {
        accountModel?.let { viewModel ->
            val controller = SendDetailedInitialViewController()
            controller.init(sendDetailsRoot, viewModel)
        }
        // Restricts what can be typed into the amount field. The equivalent field gets no such
        // filter.
        sendDetailsAmount.filters = arrayOf<InputFilter>(currencyAmountInputFilter)
        // Continue starts disabled. Only the presenter re-enables it through
        // setContinueButtonEnabled.
        sendDetailsContinue.setEnabledWithAlpha(false)
        sendDetailsNetworkType.text =
            accountModel?.currencyType?.networkType?.toUpperCase(Locale.getDefault())
    }

    private fun initStatusBarPadding() {
        // Adds the status bar height to the existing top padding so content starts below the bar.
        val pTop = sendDetailsRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this)
        sendDetailsRoot.setPadding(
            sendDetailsRoot.paddingLeft,
            pTop,
            sendDetailsRoot.paddingRight,
            sendDetailsRoot.paddingBottom
        )
    }

    private fun initClickListeners() {
        sendDetailsContinue.onClick { presenter.onContinueClicked() }
        sendDetailsCurrencyBalance.onClick { presenter.onBalanceClick() }
        imageViewBack.onClick { onBackPressed() }
        // A touch listener is used instead of a click listener because only the touch position can
        // tell a tap on the drawable from a tap on the text.
        sendDetailsSendToValue.setOnTouchListener { view, motionEvent -> onSendToClick(view, motionEvent) }
    }

    // Opens the QR scanner when the touch ends on the field's right-hand drawable
    private fun onSendToClick(v: View, event: MotionEvent): Boolean {
        // Acts only on the finger lifting. Returning false for other events leaves normal editing
        // and focus handling intact.
        if (event.action == MotionEvent.ACTION_UP) {
            val touchEventX: Double = event.rawX.toDouble()
            // compoundDrawables[2] is the right-hand drawable. With right 1000 and a drawable
            // width of 80, the threshold is 920 × 0.95 = 874, so a rawX of 900 opens the scanner.
            if (touchEventX >= (sendDetailsSendToValue.right - sendDetailsSendToValue.compoundDrawables[2].bounds.width()) * 0.95) {
                // Briefly disabling the field keeps repeated taps from launching several scanners.
                v.disableForSecond()
                qrCodeController.createQrScannerIntent(this)
                return true
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once camera permission is granted for the scanner's request code, the scan attempt is
        // repeated. A denial or an empty result array does nothing.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            qrCodeController.createQrScannerIntent(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that are not the scanner's. Those
        // results go to super.
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            // A cancelled scan has null contents and leaves the recipient field unchanged.
            if (result.contents != null) {
                sendDetailsSendToValue.setText(result.contents)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setContinueButtonEnabled(isEnabled: Boolean) {
        sendDetailsContinue.setEnabledWithAlpha(isEnabled)
    }

    override fun showSnack(message: String) {
        SnackbarController().showSnackBar(this, message)
    }

    override val amountChangeFlowable: Flowable<String> get() {
        // Only changes made while the field has focus are emitted. Text the update controller
        // writes into this unfocused field therefore does not trigger the opposite conversion and
        // loop back.
        return sendDetailsAmount.onChangeTextFlowable().filter { sendDetailsAmount.isFocused }
    }

    override val amountFiatChangeFlowable: Flowable<String> get() {
        // The same focus filter applies here, so amounts written programmatically by
        // onFiatAmountUpdated's counterpart are ignored.
        return sendDetailsEquivalent.onChangeTextFlowable().filter { sendDetailsEquivalent.isFocused }
    }

    override fun getSendToTextLayout(): TextInputLayout {
        return sendDetailsToLayout
    }

    /**
     * This stream has no focus filter, so text set from a QR scan is emitted as well.
     */
    override val sendToChangeFlowable: Flowable<String> get() {
        return sendDetailsSendToValue.onChangeTextFlowable()
    }

    override val amount: Double get() {
        return updateValuesController.amount
    }

    override fun onAmountUpdated(amount: Double) {
        updateValuesController.onAmountUpdated(amount)
    }

    override fun onFiatAmountUpdated(fiatAmount: Double) {
        updateValuesController.onFiatAmountUpdated(fiatAmount)
    }

    override fun updateGiveAmount(amount: Double) {
        updateValuesController.updateGiveAmount(amount)
    }

    /**
     * The pop transition is applied after super.finish, so every exit, including the back arrow
     * through onBackPressed, slides out the same way.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }

}
