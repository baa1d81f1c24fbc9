/*
 * Bottom sheet that lists countries with a search field and returns the chosen country code. show
 * stores the caller's list and callback, then shows the sheet. onViewCreated builds the adapter
 * and then binds the presenter, which works through the CardCountriesView members. Clicking a row
 * passes the code to the callback and closes the sheet. onCreateDialog opens the sheet fully
 * expanded with no peek height, so dragging it down to collapsed closes it.
 */
package com.quarano.bank.ui.card.pre_order.select_country

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quarano.bank.R
import com.quarano.bank.common.listeners.BottomSheetStateChangeListener
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.models.serializable.SerializableCountry
import com.quarano.bank.ui.base.BaseBottomSheetDialogFragment
import com.quarano.bank.ui.card.pre_order.select_country.adapter.CardCountriesAdapter
import com.quarano.bank.ui.card.pre_order.select_country.adapter.CardCountryViewModel
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.bottom_sheet_search_country.*

class CardCountriesFragment : BaseBottomSheetDialogFragment(), CardCountriesView {

    @LayoutRes
    override val layoutId = R.layout.bottom_sheet_search_country
    // Set by show before the sheet appears; a recreated sheet keeps the empty default but closes
    // at once.
    override var countries: List<SerializableCountry> = emptyList()
    private lateinit var countriesAdapter: CardCountriesAdapter
    private lateinit var onCountrySelected: (String) -> Unit
    // Each fragment instance gets its own presenter, bound in onViewCreated.
    private val presenter: CardCountriesPresenter = CardCountriesPresenterImpl()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the system recreated (rotation, process restore) has neither the callback
        // nor the countries, so it closes; the caller opens a new one.
        if (!::onCountrySelected.isInitialized) return dismiss()
        // A click passes the code to the caller's callback first and dismisses afterwards.
        countriesAdapter = CardCountriesAdapter { selectedCountryCode ->
            onCountrySelected(selectedCountryCode)
            dismiss()
        }
        rvCountries.layoutManager = LinearLayoutManager(context)
        rvCountries.adapter = countriesAdapter
        // Must come after the adapter is created, because updateCountries writes to the lateinit
        // countriesAdapter and would throw if called earlier.
        presenter.init(this)
        // Goes through the nullable dialog, so the click does nothing when no dialog exists.
        tvCancel.onClick { dialog?.dismiss() }
    }

    // Every read calls onChangeTextFlowable on the search field again rather than reusing one
    // stream.
    override val countryChangeFlowable: Flowable<String>
        get() = etSearchCountry.onChangeTextFlowable()

    // Null when the field has no text.
    override val countryText: String?
        get() = etSearchCountry.text?.toString()

    override fun updateCountries(countries: List<CardCountryViewModel>) {
        countriesAdapter.data = countries
    }

    override fun setProgressVisible(isVisible: Boolean) {
        pbCountries.setVisibility(isVisible)
    }

    // Use this instead of plain show(). It sets countries and the lateinit onCountrySelected
    // first; a sheet shown otherwise closes when its view is created.
    fun show(fragmentManager: FragmentManager,
             onCountrySelected: (String) -> Unit, countries: List<SerializableCountry>) {
        this.countries = countries
        this.onCountrySelected = onCountrySelected
        // The style is set before super.show so the dialog is created with it.
        super.setStyle(STYLE_NO_TITLE, R.style.TransparentFullscreenWindowSlidingDialog)
        // The class's simple name is the fragment tag.
        super.show(fragmentManager, javaClass.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is looked up in the show listener, because the dialog's views are
        // only reliably present once it is shown.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val layout =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            layout?.let {
                val behavior = BottomSheetBehavior.from<View>(layout)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With a peek height of 0, the collapsed state shows nothing, and the callback
                // below treats reaching it as a close.
                behavior.peekHeight = 0
                behavior.setBottomSheetCallback(BottomSheetStateChangeListener {
                    if (it == BottomSheetBehavior.STATE_COLLAPSED) {
                        dialog.dismiss()
                    }
                })
            }
        }
        return dialog
    }
}
