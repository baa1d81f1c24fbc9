package com.quarano.bank.ui.send.send_confirm

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.ui.auth.input_verification_code.use_cases.openActionTwoFAScreen
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.send.send_confirm.use_cases.CreateChallengeUseCase
import com.quarano.bank.ui.send.send_confirm.use_cases.CreateChallengeUseCaseImpl
import com.quarano.bank.utils.NumberUtils
import io.reactivex.rxkotlin.plusAssign

class SendConfirmPresenterImpl : BasePresenterImpl<SendConfirmView>(), SendConfirmPresenter {

    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val bankRepository: BankRepository = AppManager.repositoryManager.bankRepository
    private val eventNotifier: EventNotifier = AppManager.eventNotifier
    private val createChallengeUseCase: CreateChallengeUseCase = CreateChallengeUseCaseImpl()

    /**
     * Set when the send asked for 2FA; once 2FA passes the send is repeated with it.
     */
    private var actionId: String? = null

    override fun onInit(view: SendConfirmView) {
        view.getAccountModel()?.let {
            view.setApproximateValue(NumberUtils().formatNumberUsd(view.getSendAmount() * it.rate.orZero()))
        }
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.TWO_FA_PASSED)
            .map(PayloadScreenIdMapper)
            .filter(IsSendConfirmScreen)
            .toMainThread()
            .subscribeIgnoringError { sendByActionId() }
    }

    /**
     * accountFrom is the account id: the data holder finds the account to reduce by it.
     */
    override fun onSendClick() {
        val view = getView() ?: return
        val model = view.getAccountModel() ?: return
        view.showProgress(true)
        viewLifecycleDisposables += accountsDataHolder
            .sendTransaction(view.getSendAmount(), view.getSendAddress(), model.id, model.fee, view.getDestinationTag())
            .toMainThread()
            .subscribe({ response ->
                val id = response.actionId
                if (id == null) handleSent() else createChallenge(id)
            }, { endProgress() })
    }

    private fun createChallenge(actionId: String) {
        this.actionId = actionId
        viewLifecycleDisposables += createChallengeUseCase.execute(actionId)
            .toMainThread()
            .subscribe({
                endProgress()
                getView()?.navigator?.openActionTwoFAScreen(actionId, it, ScreenId.SEND_CONFIRM)
            }, { endProgress() })
    }

    /**
     * The send by action id does not touch the accounts cache, so the accounts are loaded again.
     */
    private fun sendByActionId() {
        val actionId = actionId ?: return
        getView()?.showProgress(true)
        viewLifecycleDisposables += bankRepository.sendTransaction(actionId)
            .flatMap { accountsDataHolder.loadRemote() }
            .toMainThread()
            .subscribe({ handleSent() }, { endProgress() })
    }

    /**
     * Back to the main screen, which shows the updated balances.
     */
    private fun handleSent() {
        getView()?.showProgress(false)
        getView()?.activity?.finishAffinity()
        getView()?.navigator?.openScreen(ScreenId.MAIN)
    }

    /**
     * After an error, and once the 2FA screen opens, so Send can be tapped again.
     */
    private fun endProgress() {
        getView()?.showProgress(false)
        getView()?.enableSendButton()
    }
}
