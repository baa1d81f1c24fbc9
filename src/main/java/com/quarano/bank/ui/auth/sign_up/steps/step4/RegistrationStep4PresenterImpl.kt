/*
 * Runs the country step of registration. The country list and the selection live in a
 * SignUpDataManager shared with the other registration steps. Loading the countries shows the
 * current selection and unlocks Next. Choosing a country from the dialog stores its code and
 * refreshes the display, and Next opens step 5.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManagerImpl
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import io.reactivex.rxkotlin.plusAssign

class RegistrationStep4PresenterImpl : BasePresenterImpl<RegistrationStep4View>(), RegistrationStep4Presenter {

    /**
     * The registry keeps one SignUpDataManager per registration, so data entered on each step
     * reaches the final sign-up.
     */
    private val singleInstanceManager: SingleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager

    init {
        // Whichever step presenter is created first builds and registers the manager; later ones
        // reuse it.
        if (singleInstanceManager.isCreated(SignUpDataManager::class.java)) {
            // The !! relies on isCreated meaning getInstance returns the registered instance.
            signUpManager = singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        } else {
            signUpManager = SignUpDataManagerImpl()
            singleInstanceManager.addInstance(SignUpDataManager::class.java, signUpManager)
        }
    }

    /**
     * Loading the countries preselects the detected one (or the first), which is shown at once.
     */
    override fun onInit(view: RegistrationStep4View) {
        // Load errors are ignored, leaving the country empty and Next in its initial state.
        viewLifecycleDisposables += signUpManager.loadCountries()
            .toMainThread()
            .subscribeIgnoringError { showSelectedCountry() }
    }

    private fun showSelectedCountry() {
        // With no selected country the screen keeps its previous state and Next is not enabled.
        val country = signUpManager.country ?: return
        getView()?.setSelectedCountry(country.name)
        getView()?.setNextButtonEnabled(true)
    }

    override fun onSelectCountryClicked() {
        getView()?.openSelectCountryDialog()
    }

    override fun onCountrySelected(countryCode: String) {
        // The manager resolves the code to a country; showSelectedCountry then reads it back from
        // the manager.
        signUpManager.selectCountryCode(countryCode)
        showSelectedCountry()
    }

    override fun onNextClicked() {
        // The two extra animations are used when step 5 is popped and this step comes back.
        getView()?.navigator?.openScreen(ScreenId.REGISTRATION_STEP_5, null, ScreenAnim(
            R.anim.animation_enter_horizontal_slide,
            R.anim.animation_exit_horizontal_slide,
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        ))
    }
}
