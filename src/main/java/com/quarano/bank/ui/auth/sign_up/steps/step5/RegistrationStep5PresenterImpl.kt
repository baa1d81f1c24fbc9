/*
 * Keeps the step 5 referral in a sign-up data holder stored in the app-wide single-instance
 * registry, then moves on to step 6. The holder is looked up or created during construction. This
 * presenter therefore reuses a holder already registered under SignUpDataManager instead of
 * replacing it. On init the saved referral is pushed into the view. On Next the trimmed text is
 * written back before navigating.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step5

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManagerImpl
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.navigation.base.ScreenAnim

class RegistrationStep5PresenterImpl: BasePresenterImpl<RegistrationStep5View>(),
    RegistrationStep5Presenter {


    private val singleInstanceManager: SingleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager

    init {

        // isCreated is checked first so an existing holder, with anything already entered, is
        // kept; the !! relies on isCreated meaning getInstance returns a value.
        if (singleInstanceManager.isCreated(SignUpDataManager::class.java)) {
            signUpManager = singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        } else {
            // On first use the new holder is registered so later lookups of the same key find it.
            signUpManager = SignUpDataManagerImpl()
            singleInstanceManager.addInstance(SignUpDataManager::class.java, signUpManager)
        }
    }

    override fun onInit(view: RegistrationStep5View) {
        handleInitialData()
    }

    private fun handleInitialData() {
        // Restores a referral saved earlier, such as after coming back to this step; a null
        // referral is handed to setReferral unchanged.
        getView()?.setReferral(signUpManager.referral)
    }

    override fun onNextClicked() {
        // Surrounding spaces are dropped, e.g. " AB12 " is stored as "AB12"; an empty field stores
        // an empty string, and a missing view stores null.
        signUpManager.referral = getView()?.getReferralText()?.trim()
        // Horizontal slide animations, including pop variants used when going back from step 6.
        getView()?.navigator?.openScreen(ScreenId.REGISTRATION_STEP_6, screenAnim = ScreenAnim(
            animIn = R.anim.animation_enter_horizontal_slide,
            animOut = R.anim.animation_exit_horizontal_slide,
            animPopIn = R.anim.animation_pop_enter_horizontal_slide,
            animPopOut = R.anim.animation_pop_exit_horizontal_slide
        ))

    }

}
