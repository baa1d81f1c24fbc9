/*
 * Drives the card pre-order form. It copies each of the four text fields into its own state as the
 * view emits them, validates every change and recomputes whether proceed is enabled, which needs
 * every field to pass and a country to be chosen. Countries are fetched on the first tap and then
 * reused. Proceeding with an incomplete form reveals all errors instead of sending. Otherwise it
 * sends the pre-order and maps the result to the ordered view, a country error or a snackbar.
 */
package com.quarano.bank.ui.card.pre_order

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.serializable.SerializableCountry
import com.quarano.bank.network.api.responses.PreOrderCardResponse
import com.quarano.bank.network.errors.managers.UserApiErrorHandler
import com.quarano.bank.network.errors.models.UserErrorModel
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.repository.GeneralRepository
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.card.pre_order.validators.PreOrderCardValidator
import com.quarano.bank.ui.card.pre_order.validators.PreOrderCardValidatorImpl
import io.reactivex.Flowable
import io.reactivex.rxkotlin.plusAssign

/**
 * Both ids are compared with UserErrorModel.id in handleError.
 */
private const val ALREADY_EXISTS_ERROR_ID = "CARDS_REQUEST_ALREADY_EXISTS"
private const val CARDS_COUNTRY_ERROR = "CARDS_COUNTRY_NOT_FOUND"
private const val TRASTRA_CARD_URL = "https://trastra.app.link/affiliate?affiliate=AFFILIATE_ID"

class PreOrderCardPresenterImpl : BasePresenterImpl<PreOrderCardView>(), PreOrderCardPresenter {

    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository
    private val generalRepository: GeneralRepository = AppManager.repositoryManager.generalRepository
    private val userApiErrorHandler: UserApiErrorHandler =
        AppManager.apiManager.apiErrorHandlerManager.userApiErrorHandler
    private val validator: PreOrderCardValidator = PreOrderCardValidatorImpl()

    /**
     * These hold the latest emitted text, so the validity check works on stored values rather than
     * reading the view.
     */
    private var firstName = ""
    private var lastName = ""
    private var email = ""
    private var contactNumber = ""
    private var countryCode: String? = null

    /**
     * Loaded on the first country tap and reused afterwards.
     */
    private var countries: List<SerializableCountry>? = null

    override fun onInit(view: PreOrderCardView) {
        subscribeForField(view.firstNameFlowable) { firstName = it; getView()?.showFirstNameError(validator.validateFirstName(it)) }
        subscribeForField(view.lastNameFlowable) { lastName = it; getView()?.showLastNameError(validator.validateLastName(it)) }
        subscribeForField(view.emailFlowable) { email = it; getView()?.showEmailError(validator.validateEmail(it)) }
        subscribeForField(view.contactNumberFlowable) {
            contactNumber = it
            getView()?.showContactNumberError(validator.validateContactNumber(it))
        }
        // The stored user's email fills the field, which runs its check like typing would.
        viewLifecycleDisposables += authRepository.getLocalUser()
            .toMainThread()
            .subscribeIgnoringError { getView()?.updateEmail(it.email) }
    }

    /**
     * Every emission stores the value and shows that field's error, then recomputes the proceed
     * button from all fields together.
     */
    private fun subscribeForField(flowable: Flowable<String>, onChanged: (String) -> Unit) {
        viewLifecycleDisposables += flowable.subscribeIgnoringError {
            onChanged(it)
            getView()?.enableProceedButton(isAllValid())
        }
    }

    /**
     * Validators return null for a valid value and a message id otherwise, so valid means all four
     * are null and a country code is set.
     */
    private fun isAllValid() = validator.validateFirstName(firstName) == null &&
            validator.validateLastName(lastName) == null &&
            validator.validateEmail(email) == null &&
            validator.validateContactNumber(contactNumber) == null &&
            countryCode != null

    override fun onSelectCountryClick() {
        countries?.let {
            getView()?.showCountriesDialog(it)
            return
        }
        getView()?.showCountryProgress(true)
        // The progress indicator hides on success or error. A failed load is ignored, so no dialog
        // opens, countries stays null and the next tap tries again. A null list is stored as
        // empty, so later taps show an empty dialog without reloading.
        viewLifecycleDisposables += authRepository.loadCountries()
            .map { it.countries.orEmpty() }
            .toMainThread()
            .doOnEvent { _, _ -> getView()?.showCountryProgress(false) }
            .subscribeIgnoringError {
                countries = it
                getView()?.showCountriesDialog(it)
            }
    }

    override fun onCountrySelected(countryCode: String) {
        this.countryCode = countryCode
        // If the code is not in the cached list, null is passed, so the hint is coloured as
        // missing although countryCode is set. Choosing a country also clears any server country
        // error.
        getView()?.updateCountry(countries?.firstOrNull { it.code == countryCode }?.name)
        getView()?.showCardsCountryError(false)
        getView()?.enableProceedButton(isAllValid())
    }

    /**
     * Also reached from the keyboard's Done, so an incomplete form shows every field's error
     * (a missing country colours its hint) instead of sending. The email is checked, not sent.
     */
    override fun onProceedClick() {
        val view = getView() ?: return
        // A local copy lets the compiler smart-cast the mutable property to non-null for the
        // request below.
        val countryCode = countryCode
        if (!isAllValid() || countryCode == null) {
            view.showFirstNameError(validator.validateFirstName(firstName))
            view.showLastNameError(validator.validateLastName(lastName))
            view.showEmailError(validator.validateEmail(email))
            view.showContactNumberError(validator.validateContactNumber(contactNumber))
            if (countryCode == null) view.updateCountry(null)
            return
        }
        view.showProgressDialog(true)
        // onErrorResumeNext turns API failures into the handler's user errors. doOnEvent hides the
        // progress dialog on both success and failure before either callback runs.
        viewLifecycleDisposables += generalRepository.preOrderCard(countryCode, firstName, lastName, contactNumber)
            .onErrorResumeNext { userApiErrorHandler.handleUserError<PreOrderCardResponse>(it) }
            .toMainThread()
            .doOnEvent { _, _ -> getView()?.showProgressDialog(false) }
            .subscribe({ handleOrdered() }, { handleError(it) })
    }

    private fun handleError(error: Throwable) {
        // Errors that are not UserErrorModel, or that carry an unknown id, fall back to the
        // generic snackbar. An existing request is treated like a successful order.
        when ((error as? UserErrorModel)?.id) {
            ALREADY_EXISTS_ERROR_ID -> handleOrdered()
            CARDS_COUNTRY_ERROR -> getView()?.showCardsCountryError(true)
            else -> getView()?.showSnack(R.string.pre_order_card_error)
        }
    }

    /**
     * Once a request exists the form gives way to the "ordered" text and the pre-order card is no
     * longer offered.
     */
    private fun handleOrdered() {
        getView()?.showAlreadyOrderedView()
        // The flag is saved in the background, and a failure to save it is ignored.
        viewLifecycleDisposables += generalRepository.setShouldShowPreOrderCard(false).subscribeIgnoringError {}
    }
}
