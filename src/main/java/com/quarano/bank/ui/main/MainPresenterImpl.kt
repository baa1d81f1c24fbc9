package com.quarano.bank.ui.main

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.common.enums.OpeningPushType
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.repository.GeneralRepository
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UnreadConversationCountListener
import io.reactivex.rxkotlin.plusAssign

class MainPresenterImpl : BasePresenterImpl<MainView>(), MainPresenter {

    private val generalRepository: GeneralRepository = AppManager.repositoryManager.generalRepository
    private val eventNotifier: EventNotifier = AppManager.eventNotifier
    private val accountsDataHolder = AppManager.dataHolderManager.accountsDataHolder

    /**
     * The support badge shows while support has unread conversations.
     */
    private val unreadListener = UnreadConversationCountListener { getView()?.showSupportNotification(it > 0) }

    override fun onInit(view: MainView) {
        // Opened from a support push: the messenger opens over the main screen.
        if (view.pushModel?.type == OpeningPushType.INTERCOM) {
            Intercom.client().displayMessenger()
        }
        view.showSupportNotification(Intercom.client().unreadConversationCount > 0)
        Intercom.client().addUnreadConversationCountListener(unreadListener)
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.ONBOARDING_THIRD_STEP)
            .toMainThread()
            .subscribeIgnoringError { getView()?.showOnboardingThirdStep() }
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.OPEN_EXCHANGE)
            .toMainThread()
            .subscribeIgnoringError {
                getView()?.setSelectedExchange()
                onNavItemSelected(R.id.action_exchange)
            }
    }

    override fun onViewDestroyed() {
        Intercom.client().removeUnreadConversationCountListener(unreadListener)
        super.onViewDestroyed()
    }

    /**
     * The accounts sync runs while the main screen is in front, so a main screen that replaces
     * another (the old one pauses before the new one resumes) leaves one sync running.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        accountsDataHolder.startSync()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        accountsDataHolder.stopSync()
    }

    /**
     * Each tab's screen replaces the one in the main container; the bottom shadow shows only for
     * Balance.
     */
    override fun onNavItemSelected(itemId: Int, bundle: Bundle?) {
        val screenId = when (itemId) {
            R.id.action_balance -> ScreenId.BALANCE
            R.id.action_exchange -> ScreenId.EXCHANGE
            R.id.action_receive -> ScreenId.RECEIVE
            R.id.action_send -> ScreenId.SEND
            R.id.action_more -> ScreenId.MORE
            else -> return
        }
        getView()?.showBottomShadow(screenId == ScreenId.BALANCE)
        getView()?.navigator?.openScreen(screenId, bundle)
    }

    /**
     * The shown tab stays as it is.
     */
    override fun onNavItemReselected(itemId: Int) {}

    override fun onThirdStepBackClick() {
        eventNotifier.notify(NotifiedEvent(NotifierEventType.ONBOARDING_SECOND_STEP))
    }

    override fun onThirdStepNextClick() {
        viewLifecycleDisposables += generalRepository.setOnboardingPassed()
            .toMainThread()
            .subscribeIgnoringError { eventNotifier.notify(NotifiedEvent(NotifierEventType.ONBOARDING_PASSED)) }
    }
}
