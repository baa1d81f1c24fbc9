package com.quarano.bank.ui.transfer

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.NotifierEventType
import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.subscribeIgnoringResult
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.Account
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.ui.auth.input_verification_code.use_cases.openActionTwoFAScreen
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.send.send_confirm.use_cases.CreateChallengeUseCase
import com.quarano.bank.ui.send.send_confirm.use_cases.CreateChallengeUseCaseImpl
import com.quarano.bank.utils.NumberUtils
import io.reactivex.rxkotlin.plusAssign
import java.math.RoundingMode

class TransferFundsPresenterImpl : BasePresenterImpl<TransferFundsView>(), TransferFundsPresenter {

    private val accountsDataHolder: AccountsDataHolder = AppManager.dataHolderManager.accountsDataHolder
    private val bankRepository: BankRepository = AppManager.repositoryManager.bankRepository
    private val eventNotifier: EventNotifier = AppManager.eventNotifier
    private val createChallengeUseCase: CreateChallengeUseCase = CreateChallengeUseCaseImpl()
    private val numberUtils = NumberUtils()

    /**
     * The bank accounts of the screen's arguments; null until the local accounts are read.
     */
    var accountFrom: Account? = null
    var accountTo: Account? = null

    /**
     * Set when the transfer asked for 2FA; once 2FA passes the transfer is repeated with it.
     */
    private var actionId: String? = null

    override fun onInit(view: TransferFundsView) {
        viewLifecycleDisposables += accountsDataHolder.loadLocal()
            .toMainThread()
            .subscribeIgnoringError { initAccounts(it) }
        viewLifecycleDisposables += view.getAmountChangeFlowable()
            .map(AmountParser)
            .toMainThread()
            .subscribeIgnoringError { onAmountChanged(it) }
        viewLifecycleDisposables += eventNotifier.subscribeForEvent(NotifierEventType.TWO_FA_PASSED)
            .map(NotifiedEventToScreenId)
            .filter(IsTransferFundsScreen)
            .toMainThread()
            .subscribeIgnoringError { transferByActionId() }
    }

    private fun initAccounts(accounts: List<Account>) {
        val view = getView() ?: return
        accountFrom = accounts.firstOrNull { it.currencyType == view.getCurrencyTypeFrom() && it.bankType == view.getBankTypeFrom() }
        accountTo = accounts.firstOrNull { it.currencyType == view.getCurrencyTypeTo() && it.bankType == view.getBankTypeTo() }
        accountFrom?.let { view.initAccountFromView(it) }
        accountTo?.let { view.initAccountToView(it) }
        onAmountChanged(view.getAmount())
    }

    /**
     * The fee is added to the total when it is paid in the transferred currency; the amount must
     * be positive and the total within the balance.
     */
    private fun onAmountChanged(amount: Double) {
        val from = accountFrom ?: return
        getView()?.setTotalAmount(numberUtils.formatNumber(getTotal(from, amount)), from.currencyType, from.feeCurrencyType)
        getView()?.enableTransferButton(accountTo != null && isValid(from, amount))
    }

    private fun getTotal(from: Account, amount: Double): Double =
        if (from.currencyType == from.feeCurrencyType) amount + from.fee.toDoubleOrNull().orZero() else amount

    // The total is compared at the amount field's 8 decimals: as doubles, 0.001 + 0.0002 > 0.0012.
    private fun isValid(from: Account, amount: Double): Boolean =
        amount > 0 && getTotal(from, amount).toBigDecimal().setScale(8, RoundingMode.HALF_UP) <= from.balance.toDoubleOrNull().orZero().toBigDecimal()

    /**
     * Sends from the source account (by id) to the target account's address.
     */
    override fun onTransferClick() {
        val view = getView() ?: return
        val from = accountFrom ?: return
        val to = accountTo ?: return
        val amount = view.getAmount()
        if (!isValid(from, amount)) {
            view.viewContext?.let { view.showSnack(it.getString(R.string.send_transaction_balance_error)) }
            return
        }
        view.showProgress(true)
        viewLifecycleDisposables += accountsDataHolder
            .sendTransaction(amount, to.address.orEmpty(), from.id, from.fee.toDoubleOrNull().orZero(), null)
            .toMainThread()
            .subscribe({ response ->
                val id = response.actionId
                if (id == null) handleTransferred() else createChallenge(id)
            }, { endProgress() })
    }

    private fun createChallenge(actionId: String) {
        this.actionId = actionId
        viewLifecycleDisposables += createChallengeUseCase.execute(actionId)
            .toMainThread()
            .subscribe({
                endProgress()
                getView()?.navigator?.openActionTwoFAScreen(actionId, it, ScreenId.TRANSFER_FUNDS)
            }, { endProgress() })
    }

    private fun transferByActionId() {
        val actionId = actionId ?: return
        getView()?.showProgress(true)
        viewLifecycleDisposables += bankRepository.sendTransaction(actionId)
            .toMainThread()
            .subscribe({ handleTransferred() }, { endProgress() })
    }

    /**
     * The accounts are loaded again, so the balance screen shows both new balances, and the
     * screen closes.
     */
    private fun handleTransferred() {
        accountsDataHolder.loadRemote().subscribeIgnoringResult()
        getView()?.showProgress(false)
        getView()?.activity?.finish()
    }

    /**
     * After an error, and once the 2FA screen opens, so the transfer can be sent again.
     */
    private fun endProgress() {
        getView()?.showProgress(false)
        getView()?.enableTransferButton(true)
    }
}
