/*
 * Hosts the card pre-order form and only renders and forwards input, leaving validation and
 * requests to the PreOrderCardPresenterImpl it creates. Text changes in the four fields are
 * exposed as Flowables that the presenter subscribes to, and clicks, the keyboard's Done and the
 * chosen country are passed to it. The presenter calls back into the show and update methods to
 * colour hints, set field errors, toggle the proceed button and replace the form with the ordered
 * message.
 */
package com.quarano.bank.ui.card.pre_order

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.R
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.gone
import com.quarano.bank.extentions.invisible
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.models.serializable.SerializableCountry
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.card.pre_order.select_country.CardCountriesFragment
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.KeyboardUtils
import com.quarano.bank.utils.ResourcesUtils
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_pre_order_card.*

class PreOrderCardActivity : BaseActivity(), PreOrderCardView {


    override val navigator: Navigator = ScreenNavigatorImpl(this)
    // These getters call onChangeTextFlowable on every read, so each read asks the edit text for
    // its flow again.
    override val firstNameFlowable: Flowable<String>
        get() = preOrderFirstNameEdit.onChangeTextFlowable()
    override val lastNameFlowable: Flowable<String>
        get() = preOrderLastNameEdit.onChangeTextFlowable()
    override val emailFlowable: Flowable<String>
        get() = preOrderEmailEdit.onChangeTextFlowable()
    override val contactNumberFlowable: Flowable<String>
        get() = preOrderContactNumberEdit.onChangeTextFlowable()

    private val presenter: PreOrderCardPresenter = PreOrderCardPresenterImpl()

    // Every state is given the same colour in handleError and updateCountry, so a hint keeps one
    // colour whether the field is enabled, disabled, focused or not.
    private val hintStates = arrayOf(
        intArrayOf(android.R.attr.state_enabled), //enabled
        intArrayOf(-android.R.attr.state_enabled), //disabled
        intArrayOf(android.R.attr.state_focused), //focused
        intArrayOf(-android.R.attr.state_focused) //unfocused
    )

    // The layout must be set before presenter.init, because the presenter reads the Flowables,
    // which use the synthetic views.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_order_card)
        initStatusBarPadding()
        initViews()
        initOnClicks()
        presenter.init(this)
    }

    // Adds the status bar height to the existing top padding, so running it twice would add the
    // height twice.
    private fun initStatusBarPadding() {
        preOrderRoot.setPadding(
            preOrderRoot.paddingLeft,
            preOrderRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this),
            preOrderRoot.paddingRight,
            preOrderRoot.paddingBottom
        )
    }

    private fun initViews() {
        // The button starts disabled; after that the presenter enables it from its validity check
        // on each field change or country choice.
        enableProceedButton(false)
    }

    private fun initOnClicks() {
        preOrderCardClose.onSingleClick {
            onBackPressed()
        }
        preOrderSelectCountryEdit.onSingleClick {
            presenter.onSelectCountryClick()
        }
        preOrderCardProceed.onSingleClick {
            presenter.onProceedClick()
        }
        // Done hides the keyboard and proceeds, returning true to consume the action; any other
        // action returns false and keeps its default handling.
        preOrderContactNumberEdit.setOnEditorActionListener { view, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    KeyboardUtils().hideKeyboard(this, view).run {
                        presenter.onProceedClick()
                        true
                    }
                }
                else -> false
            }
        }
    }

    override fun showFirstNameError(messageId: Int?) {
        handleError(preOrderFirstNameLayout, preOrderFirstNameEdit, messageId)
    }

    override fun showLastNameError(messageId: Int?) {
        handleError(preOrderLastNameLayout, preOrderLastNameEdit, messageId)
    }

    override fun showEmailError(messageId: Int?) {
        handleError(preOrderEmailLayout, preOrderEmailEdit, messageId)
    }

    override fun showContactNumberError(messageId: Int?) {
        handleError(preOrderContactNumberLayout, preOrderContactNumberEdit, messageId)
    }

    // A null messageId means the field is valid: the hint turns colorLink and the error clears.
    // Any id turns the hint colorInformationColor and shows that string as the field error.
    private fun handleError(layout: TextInputLayout, editText: AppCompatEditText, messageId: Int?) {
        val hintColor = if (messageId == null) R.color.colorLink else R.color.colorInformationColor
        val color = resources.getColor(hintColor, null)
        val hintStateList =
            ColorStateList(hintStates, intArrayOf(color, color, color, color))
        layout.setHintTextColor(hintStateList)
        editText.error = messageId?.let { resources.getString(it) }
    }

    override fun updateEmail(email: String) {
        preOrderEmailEdit.setText(email)
    }

    override fun showCountryProgress(shown: Boolean) {
        preOrderCountryProgress.setVisibility(shown)
    }

    override fun updateCountry(selectedCountry: String?) {
        // The colours are reversed against handleError's null case: a null or blank country counts
        // as missing. The presenter passes null here to mark an unchosen country.
        val hintColor = if (selectedCountry.isNullOrBlank()) R.color.colorInformationColor else R.color.colorLink
        val color = resources.getColor(hintColor, null)
        val hintStateList =
            ColorStateList(hintStates, intArrayOf(color, color, color, color))
        preOrderSelectCountryLayout.setHintTextColor(hintStateList)
        preOrderSelectCountryEdit.setText(selectedCountry)
    }

    // The picked code goes back to the presenter, which looks up the name and fills the field.
    override fun showCountriesDialog(countries: List<SerializableCountry>) {
        CardCountriesFragment().show(
            supportFragmentManager,
            { countryCode ->
                presenter.onCountrySelected(countryCode)
            },
            countries
        )
    }

    override fun enableProceedButton(enabled: Boolean) {
        preOrderCardProceed.setEnabledWithAlpha(enabled)
    }

    override fun showSnack(messageId: Int) {
        SnackbarController().showSnackBar(
            this,
            getString(messageId)
        )
    }

    // The transition runs after super.finish so it animates the closing of this activity.
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.default_back_to_screen_anim,
            R.anim.slide_out_down
        )
    }

    // The form is removed from the layout, while the title only turns invisible and keeps its
    // space.
    override fun showAlreadyOrderedView() {
        preOrderInfoRoot.gone()
        preOrderCardDescription.setText(R.string.card_ordered)
        preOrderCardTitle.invisible()
    }

    override fun showCardsCountryError(shown: Boolean) {
        // Hiding passes null, which clears the error.
        preOrderSelectCountryLayout.error = if (shown) resources.getString(R.string.card_country_error) else null
    }
}
