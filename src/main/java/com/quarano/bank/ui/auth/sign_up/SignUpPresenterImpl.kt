/*
 * Owns the shared SignUpDataManager for the life of the sign-up screen. Construction registers a
 * fresh instance with the app-wide single-instance manager, and the ON_DESTROY handler unregisters
 * it.
 */
package com.quarano.bank.ui.auth.sign_up

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManager
import com.quarano.bank.app_manager.single_instance_manager.managers.SignUpDataManagerImpl
import com.quarano.bank.ui.base.BasePresenterImpl

class SignUpPresenterImpl : BasePresenterImpl<SignUpView>(), SignUpPresenter {

    private val singleInstanceManager: SingleInstanceManager = AppManager.singleInstanceManager
    private val signUpManager: SignUpDataManager

    /**
     * Runs when the activity builds its presenter field, which happens before any step presenter
     * is created, so steps that check isCreated can reuse this instance.
     */
    init {
        signUpManager = SignUpDataManagerImpl()
        singleInstanceManager.addInstance(SignUpDataManager::class.java, signUpManager)
    }

    override fun onInit(view: SignUpView) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        singleInstanceManager.removeInstance(SignUpDataManager::class.java)
    }
}
