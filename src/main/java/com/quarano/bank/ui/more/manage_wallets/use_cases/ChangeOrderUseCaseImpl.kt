/*
 * Sends a currency's new order to the bank repository, which is taken from AppManager when the
 * object is created.
 */
package com.quarano.bank.ui.more.manage_wallets.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.subscribeIgnoringResult

class ChangeOrderUseCaseImpl : ChangeOrderUseCase {

    private val bankRepository = AppManager.repositoryManager.bankRepository

    override fun orderChanged(currency: CurrencyType, order: Int) {
        // The result is not passed back to the caller.
        bankRepository.updateCurrencyOrder(currency, order).subscribeIgnoringResult()
    }
}
