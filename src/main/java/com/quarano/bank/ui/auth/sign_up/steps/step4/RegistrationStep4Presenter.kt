/*
 * Takes the step-four fragment's events: country-field taps, chosen country codes and Next taps.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4

import com.quarano.bank.ui.base.BasePresenter

interface RegistrationStep4Presenter : BasePresenter<RegistrationStep4View> {

    fun onSelectCountryClicked()

    fun onCountrySelected(countryCode: String)

    fun onNextClicked()

}
