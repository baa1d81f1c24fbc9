/*
 * Contract for the card pre-order screen. It exposes the typed email, first name, last name and
 * contact number as Flowables. It takes calls for field errors, country progress, the country
 * dialog, the proceed button and snack messages.
 */
package com.quarano.bank.ui.card.pre_order

import androidx.annotation.StringRes
import com.quarano.bank.models.serializable.SerializableCountry
import com.quarano.bank.ui.base.BaseView
import io.reactivex.Flowable

interface PreOrderCardView : BaseView {
    fun showAlreadyOrderedView()
    val emailFlowable: Flowable<String>
    fun showEmailError(@StringRes res: Int?)
    fun updateEmail(text: String)
    fun updateCountry(text: String?)
    val firstNameFlowable: Flowable<String>
    val lastNameFlowable: Flowable<String>
    fun showFirstNameError(@StringRes res: Int?)
    fun showLastNameError(@StringRes res: Int?)
    fun showCountryProgress(isVisible: Boolean)
    /**
     * Takes a flag, unlike the other error methods, which take a nullable string resource.
     */
    fun showCardsCountryError(visible: Boolean)
    fun showContactNumberError(@StringRes res: Int?)
    fun enableProceedButton(enable: Boolean)
    fun showSnack(@StringRes messageRes: Int)
    val contactNumberFlowable: Flowable<String>
    fun showCountriesDialog(countries: List<SerializableCountry>)
}
