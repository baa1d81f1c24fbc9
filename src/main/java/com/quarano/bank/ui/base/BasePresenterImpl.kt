/*
 * Base presenter that ties itself to one view's lifecycle. init stores the view and registers as
 * its lifecycle watcher, back-press observer and lifecycle observer. It then runs the subclass's
 * onInit and listens for UNAUTHORIZED events, which trigger a local logout and then the sign-in
 * screen. When the view is destroyed, the subscriptions are cleared, the registrations are undone
 * and getView returns null.
 */
package com.quarano.bank.ui.base

import androidx.lifecycle.LifecycleObserver
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.BackPressObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

abstract class BasePresenterImpl<View : BaseView> : BasePresenter<View>, LifecycleObserver, BackPressObserver,
    SimpleViewLifecycleWatcher {

    private val eventNotifier: EventNotifier = AppManager.eventNotifier
    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository

    private var view: View? = null

    override val viewLifecycleDisposables = CompositeDisposable()

    override fun init(view: View) {
        this.view = view
        view.addViewLifecycleWatcher(this)
        view.navigator.registerBackPressObserver(this)
        view.lifecycle.addObserver(this)
        onInit(view)
        subscribeForUnauthorized()
    }

    protected abstract fun onInit(view: View)

    private fun subscribeForUnauthorized() {
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.UNAUTHORIZED)
            .toMainThread()
            .subscribeIgnoringError {
                logout()
            }
    }

    private fun logout() {
        viewLifecycleDisposables += authRepository.logoutLocal().toMainThread().subscribeIgnoringError {
            // finishAffinity closes this activity along with the ones below it that share its
            // affinity before sign-in opens, so back cannot return to logged-in screens.
            view?.activity?.finishAffinity()
            view?.navigator?.openScreen(ScreenId.SIGN_IN)
        }
    }

    override fun onViewCreated() {}

    override fun onViewDestroyed() {
        // clear keeps the container usable, unlike dispose, so a later init can add new
        // subscriptions.
        viewLifecycleDisposables.clear()
        view?.apply {
            lifecycle.removeObserver(this@BasePresenterImpl)
            navigator.unregisterBackPressObserver(this@BasePresenterImpl)
        }
        view = null
    }

    /**
     * Returns false, so back presses are not consumed unless a subclass overrides this.
     */
    override fun onBackPress(): Boolean = false

    protected fun getView(): View? = view
}
