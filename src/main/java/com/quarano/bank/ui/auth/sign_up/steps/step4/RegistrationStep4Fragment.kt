/*
 * Runs the fourth sign-up step, where the user picks a country before going on. The fragment
 * forwards taps on the country field and the Next button to its presenter. The presenter drives
 * the screen back through setNextButtonEnabled, setSelectedCountry and openSelectCountryDialog.
 * The country sheet hands a country code, not a name, back to the presenter through
 * onCountrySelected.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setEnabledWithAlpha
import com.quarano.bank.ui.auth.sign_up.SignUpView
import com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.SearchCountryFragment
import com.quarano.bank.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_registration_step4.view.*

class RegistrationStep4Fragment : BaseFragment(), RegistrationStep4View {

    override val layoutId = R.layout.fragment_registration_step4

    private val presenter: RegistrationStep4Presenter = RegistrationStep4PresenterImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? SignUpView)?.apply {
            setRegistrationTitle(R.string.registration_step4_title)
            setRegistrationImagePattern(R.drawable.ic_step_4)
            setCurrentScreenPosition(3)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Next is disabled before the presenter is initialised, so any state the presenter sets
        // during init is applied last.
        requireView()
            .btnNext
            .setEnabledWithAlpha(false)

        // The presenter is bound before the click listeners are attached, so a tap can never reach
        // it before init.
        presenter.init(this)

        requireView()
            .etRegistrationCountry
            .onClick { presenter.onSelectCountryClicked() }

        requireView()
            .btnNext
            .onClick { presenter.onNextClicked() }
    }

    override fun setNextButtonEnabled(isEnabled: Boolean) =
        requireView()
            .btnNext
            .setEnabledWithAlpha(isEnabled)

    override fun setSelectedCountry(countryName: String) {
        // Once a country is shown, the hint is swapped for the select-country hint.
        requireView()
            .registrationCountryEtLayout
            .hint = resources.getString(R.string.registration_select_country_hint)

        requireView()
            .etRegistrationCountry
            .setText(countryName)
    }

    override fun openSelectCountryDialog() {
        // The sheet reports the code of the tapped country, and that code goes straight to the
        // presenter.
        SearchCountryFragment().show(childFragmentManager) { selectedCountryCode ->
            presenter.onCountrySelected(selectedCountryCode)
        }
    }

}
