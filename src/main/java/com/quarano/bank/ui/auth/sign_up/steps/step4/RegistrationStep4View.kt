/*
 * Lets the step-four presenter toggle Next, show a country name and open the picker.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4

import com.quarano.bank.ui.base.BaseView

interface RegistrationStep4View : BaseView {

    fun setNextButtonEnabled(isEnabled: Boolean)

    fun setSelectedCountry(countryName: String)

    fun openSelectCountryDialog()

}
