/*
 * Runs the last registration step. The terms checkbox gates Next, and Next submits everything
 * collected in the shared SignUpDataManager. A success is reported to the view. An error hides
 * progress and, for a duplicate email or nickname, shows a specific message.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step6

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManagerImpl
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.network.errors.exceptions.auth.EmailExistsException
import com.quarano.bank.network.errors.exceptions.auth.NicknameExistsException
import com.quarano.bank.ui.base.BasePresenterImpl
import io.reactivex.rxkotlin.plusAssign

class RegistrationStep6PresenterImpl : BasePresenterImpl<RegistrationStep6View>(), RegistrationStep6Presenter {

    private val singleInstanceManager: SingleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager

    init {
        // The shared manager normally exists already, holding the earlier steps' data; a new one
        // here would sign up with none of it.
        if (singleInstanceManager.isCreated(SignUpDataManager::class.java)) {
            signUpManager = singleInstanceManager.getInstance(SignUpDataManager::class.java)!!
        } else {
            signUpManager = SignUpDataManagerImpl()
            singleInstanceManager.addInstance(SignUpDataManager::class.java, signUpManager)
        }
    }

    override fun onInit(view: RegistrationStep6View) {
    }

    /**
     * Registration is possible only with the terms accepted.
     */
    override fun setIsCheckedTerms(isChecked: Boolean) {
        getView()?.setNextButtonEnabled(isChecked)
    }

    override fun onNextClicked() {
        getView()?.showProgressDialog(true)
        // signUp sends the data gathered across all steps; repeated taps while the dialog shows
        // would each start a request.
        viewLifecycleDisposables += signUpManager.signUp()
            .toMainThread()
            .subscribe({
                getView()?.showProgressDialog(false)
                // The view decides what follows success.
                getView()?.notifySuccessRegistered()
            }, {
                getView()?.showProgressDialog(false)
                // Errors other than the two duplicate checks only hide the progress, with no
                // message.
                when (it) {
                    is EmailExistsException -> getView()?.showSnack(R.string.registration_error_email_exists)
                    is NicknameExistsException -> getView()?.showSnack(R.string.registration_error_nickname_exists)
                }
            })
    }
}
