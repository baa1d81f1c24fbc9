/*
 * Shows a bottom sheet for searching countries and reports the tapped country's code to a callback
 * from the caller, then closes. Callers must open it through show(fragmentManager, callback),
 * which stores the callback before showing; without one, onViewCreated dismisses at once. The
 * presenter reads the search field through getCountryChangeFlowable and getCountryText. It pushes
 * results back through updateCountries and setProgressVisible. When shown, the sheet is forced
 * fully open with zero peek height, so dragging it to the collapsed state closes the dialog.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quarano.bank.R
import com.quarano.bank.common.listeners.BottomSheetStateChangeListener
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter.CountriesAdapter
import com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter.SearchCountryViewModel
import com.quarano.bank.ui.base.BaseBottomSheetDialogFragment

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.bottom_sheet_search_country.view.*

class SearchCountryFragment : BaseBottomSheetDialogFragment(), SearchCountryView {

    override val layoutId = R.layout.bottom_sheet_search_country

    private val presenter: SearchCountryPresenter = SearchCountryPresenterImpl()

    // Created in onViewCreated, so calling updateCountries before that throws
    // UninitializedPropertyAccessException.
    private lateinit var countriesAdapter: CountriesAdapter

    private lateinit var onCountrySelected: (String) -> Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the system recreated (rotation, process restore) has no callback, so it
        // closes; the caller opens a new one.
        if (!::onCountrySelected.isInitialized) return dismiss()

        // One tap on a row calls the callback and then closes the sheet, so a second pick cannot
        // be made.
        countriesAdapter = CountriesAdapter { code ->
            onCountrySelected(code)
            dismiss()
        }

        requireView()
            .rvCountries
            .apply {
                layoutManager = LinearLayoutManager(this@SearchCountryFragment.context)
                adapter = countriesAdapter
            }

        // The presenter is bound only after the adapter is attached, because it may call
        // updateCountries at once.
        presenter.init(this)

        // Cancel closes the dialog without calling the callback, so the caller keeps its previous
        // selection.
        requireView()
            .tvCancel
            .onClick { dialog?.dismiss() }
    }

    override fun getCountryChangeFlowable(): Flowable<String> =
        requireView()
            .etSearchCountry
            .onChangeTextFlowable()

    override fun getCountryText(): String? =
        requireView()
            .etSearchCountry
            .text
            ?.toString()

    override fun updateCountries(countries: List<SearchCountryViewModel>) {
        countriesAdapter.data = countries
    }

    override fun setProgressVisible(isVisible: Boolean) =
        requireView()
            .pbCountries
            .setVisibility(isVisible)

    fun show(fragmentManager: FragmentManager, onCountrySelected: (String) -> Unit) {
        this.onCountrySelected = onCountrySelected
        // The style must be set before show, since the dialog is built during show and reads the
        // style then.
        setStyle(STYLE_NO_TITLE, R.style.TransparentFullscreenWindowSlidingDialog)
        show(fragmentManager, javaClass.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Need to set Dialog on show listener for find BottomSheet view
        dialog.setOnShowListener { handleDialogShown(it, dialog) }
        return dialog
    }

    private fun handleDialogShown(dialogInterface: DialogInterface?, dialog: Dialog) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog

        // BottomSheet has id as "design_bottom_sheet", find BottomSheet internal view
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // get BottomSheetBehaviour of View
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state =
                BottomSheetBehavior.STATE_EXPANDED // Need to open bottom sheet fully
            // With a peek height of 0, the collapsed state shows nothing, and the callback below
            // turns that state into a dismiss.
            behavior.peekHeight = 0

            // Close fragment on close BottomSheet
            behavior.setBottomSheetCallback(
                BottomSheetStateChangeListener { newState ->
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dialog.dismiss()
                    }
                })
        }
    }

}
