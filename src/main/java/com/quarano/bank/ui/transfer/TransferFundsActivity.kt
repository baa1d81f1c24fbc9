/*
 * Shows a transfer screen with a source and a destination account, takes an amount, and passes the
 * logic to a presenter. onCreate sets the layout, adds status-bar padding to the root, installs
 * the amount filter and disables the apply button. It then gives this view to the presenter before
 * wiring the clicks. The presenter reads the account types from the getters below and pushes data
 * back through initAccountFromView, initAccountToView, setTotalAmount, enableTransferButton,
 * showProgress and showSnack. The only mutable field, progressDialog, is shared across
 * showProgress calls.
 */
package com.quarano.bank.ui.transfer

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.common.dialogs.ProgressDialogView
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.disableWithAlpha
import com.quarano.bank.extentions.enableWithAlpha
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.orZero
import com.quarano.bank.models.Account
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.common.input_filters.CurrencyAmountInputFilter
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.PatternButtonView
import com.quarano.bank.utils.KeyboardUtils
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils
import io.reactivex.Flowable

class TransferFundsActivity : BaseActivity(), TransferFundsView {

    /**
     * Holds the dialog currently on screen, or null when no progress is shown.
     */
    private var progressDialog: ProgressDialogView? = null

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    /**
     * The presenter is created with the activity and receives this view in onCreate.
     */
    private val presenter: TransferFundsPresenter = TransferFundsPresenterImpl()
    private val currencyAmountInputFilter = CurrencyAmountInputFilter()

    /**
     * Each getter reads a serializable argument, and the safe cast returns null when the argument
     * is missing or has another type.
     */
    override fun getCurrencyTypeFrom(): CurrencyType? {
        return incomingArguments?.getSerializable("transfer_from_account_currency") as? CurrencyType
    }

    override fun getBankTypeFrom(): BankType? {
        return incomingArguments?.getSerializable("transfer_from_account_type") as? BankType
    }

    override fun getCurrencyTypeTo(): CurrencyType? {
        return incomingArguments?.getSerializable("transfer_to_account_currency") as? CurrencyType
    }

    override fun getBankTypeTo(): BankType? {
        return incomingArguments?.getSerializable("transfer_to_account_type") as? BankType
    }

    /**
     * Views are set up before presenter.init, so the filter and the disabled button are in place
     * before the presenter acts; click listeners are attached only after that.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_funds)
        initStatusBarPadding()
        initViews()
        presenter.init(this)
        initOnClicks()
    }

    /**
     * The status-bar height is added to the root's existing top padding, for example 16 px plus a
     * 24 px status bar gives 40 px, while the other three sides keep their values.
     */
    private fun initStatusBarPadding() {
        findViewById<ConstraintLayout>(R.id.transferRoot).setPadding(
                findViewById<ConstraintLayout>(R.id.transferRoot).paddingLeft,
                findViewById<ConstraintLayout>(R.id.transferRoot).paddingTop + ResourcesUtils().getStatusBarHeight(
                        this
                ),
                findViewById<ConstraintLayout>(R.id.transferRoot).paddingRight,
                findViewById<ConstraintLayout>(R.id.transferRoot).paddingBottom
        )
    }

    private fun initViews() {
        findViewById<TextInputEditText>(R.id.etAmount).filters = arrayOf(currencyAmountInputFilter)
        // The button starts disabled; only enableTransferButton(true) turns it back on.
        findViewById<PatternButtonView>(R.id.transferApply).disableWithAlpha()
    }

    private fun initOnClicks() {
        findViewById<AppCompatImageView>(R.id.transferBack).onClick {
            onBackPressed()
        }

        findViewById<PatternButtonView>(R.id.transferApply).onClick {
            // The button is disabled before the presenter is called, so further taps do nothing
            // until the presenter enables it again.
            enableTransferButton(false)
            presenter.onTransferClick()
        }

        // The keyboard's Done action hides the keyboard and submits like the apply button;
        // returning true consumes Done, and false leaves other actions to default handling.
        findViewById<TextInputEditText>(R.id.etAmount).setOnEditorActionListener { v, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils().hideKeyboard(this@TransferFundsActivity, v)
                presenter.onTransferClick()
                return@setOnEditorActionListener true
            } else {
                false
            }
        }
    }

    /**
     * Fills the source card with the background pattern, the icon (only when imageId is non-null),
     * the title, the account label, the colored balance, the USD estimate, the fee text and the
     * currency code next to the amount field.
     */
    override fun initAccountFromView(account: Account) {
        findViewById<ConstraintLayout>(R.id.transferRoot).setBackgroundResource(account.currencyType.imagePattern)
        account.currencyType.imageId?.let { findViewById<AppCompatImageView>(R.id.transferFromCurrencyImage).setImageResource(it) }
        findViewById<TextView>(R.id.transferFromCurrencyTitle).text =
                account.currencyType.title
        findViewById<TextView>(R.id.transferFromAccountType).text =
                resources.getString(R.string.account, account.bankType?.value)
        findViewById<TextView>(R.id.transferFromValue).text =
                createValueSpannable(
                        account.balance.toDouble(),
                        account.currencyType.id,
                        resources.getColor(
                                account.currencyType.colorId,
                                null
                        )
                )
        findViewById<TextView>(R.id.transferFromValueApprox).text =
                createApproximateValueSpannable(account.balanceUsd?.toDoubleOrNull().orZero())
        // The fee is labelled with the fee currency, which can differ from the account currency.
        findViewById<TextView>(R.id.textViewFee).text =
                resources.getString(
                        R.string.fee_2,
                        account.fee,
                        account.feeCurrencyType.id.toUpperCase()
                )
        findViewById<TextView>(R.id.tvCurrencyCode).text = account.currencyType.id.toUpperCase()
    }

    /**
     * Builds "value CODE" with the code in upper case. If formatNumber returns "1,250.50" for
     * "eur", the text is "1,250.50 EUR", the color covers indices 0 to 8 (the number only) and
     * bold covers all 12 characters.
     */
    private fun createValueSpannable(balance: Double, currencyShort: String, color: Int): SpannableString {
        val valueString = NumberUtils().formatNumber(balance)
        val text = "$valueString ${currencyShort.toUpperCase()}"

        return SpannableString(text)
                .apply {
                    setSpan(
                            ForegroundColorSpan(color),
                            0,
                            valueString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
    }

    /**
     * The "≈" prefix is added only for a nonzero amount, so 0.0 shows as a plain formatted zero
     * followed by the USD label; the result is a plain String with no spans.
     */
    private fun createApproximateValueSpannable(balanceUsd: Double): String {
        val builder = StringBuilder()
        if (balanceUsd != 0.0)
            builder.append("≈")
        builder.append(NumberUtils().formatNumber(balanceUsd)).append(" ").append(getString(R.string.usd))
        return builder.toString()
    }

    /**
     * Same filling as the source card, but without the background, fee or currency-code fields.
     */
    override fun initAccountToView(account: Account) {
        account.currencyType.imageId?.let { findViewById<AppCompatImageView>(R.id.transferToCurrencyImage).setImageResource(it) }
        findViewById<TextView>(R.id.transferToCurrencyTitle).text =
                account.currencyType.title
        findViewById<TextView>(R.id.transferToAccountType).text =
                resources.getString(R.string.account, account.bankType?.value)
        findViewById<TextView>(R.id.transferToValue).text =
                createValueSpannable(
                        account.balance.toDouble(),
                        account.currencyType.id,
                        resources.getColor(
                                account.currencyType.colorId,
                                null
                        )
                )
        findViewById<TextView>(R.id.transferToValueApprox).text =
                createApproximateValueSpannable(account.balanceUsd?.toDoubleOrNull().orZero())
    }


    /**
     * Emits the amount field's text changes, which the presenter can use to recompute the total.
     */
    override fun getAmountChangeFlowable(): Flowable<String> =
            findViewById<TextInputEditText>(R.id.etAmount).onChangeTextFlowable()

    override fun getAmount(): Double {
        // Empty or non-numeric text, such as "abc", yields 0.0 instead of failing.
        return findViewById<TextInputEditText>(R.id.etAmount).text.toString().toDoubleOrNull() ?: 0.0
    }

    override fun setTotalAmount(amount: String, currency: CurrencyType, feeCurrency: CurrencyType) {
        // When the transfer currency equals the fee currency, the wording that includes the fee is
        // used; otherwise the plain total wording is used.
        findViewById<TextView>(R.id.transferTotalTitle).text = if (currency == feeCurrency)
            resources.getString(
                    R.string.total_amount_with_fee,
                    amount,
                    currency.id.toUpperCase()
            )
        else
            resources.getString(
                    R.string.total_amount,
                    amount,
                    currency.id.toUpperCase()
            )
    }

    override fun enableTransferButton(enabled: Boolean) {
        if (enabled)
            findViewById<PatternButtonView>(R.id.transferApply).enableWithAlpha()
        else
            findViewById<PatternButtonView>(R.id.transferApply).disableWithAlpha()
    }

    /**
     * Every finish, including one triggered by back, plays the horizontal pop-slide animations.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
                R.anim.animation_pop_enter_horizontal_slide,
                R.anim.animation_pop_exit_horizontal_slide
        )
    }

    override fun showSnack(message: String) {
        SnackbarController().showSnackBar(this, message)
    }

    override fun showProgress(shown: Boolean) {
        // Any existing dialog is dismissed first, so at most one is referenced; true creates and
        // shows a new one, and false clears the reference.
        progressDialog?.dismiss()
        progressDialog = if (shown) ProgressDialogView(this).also { it.show() } else null
    }
}
