/*
 * Submits a currency exchange for the current user. The amount, both currency IDs and both account
 * types go unchanged to the exchange repository, which is looked up from the application-wide
 * repository manager when the instance is created.
 */
package com.quarano.bank.ui.exchange.use_cases.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.repository.ExchangeRepository
import com.quarano.bank.ui.exchange.use_cases.ExchangeUseCase
import io.reactivex.Completable

/**
 * [ExchangeUseCaseImpl] allows to send exchange operation through the exchange repository
 * */
class ExchangeUseCaseImpl : ExchangeUseCase {

    // --------------------- Accessible Objects ---------------------

    private val exchangeRepository: ExchangeRepository =
        AppManager.repositoryManager.exchangeRepository

    // --------------------- Public Methods ---------------------

    override fun execute(
        amount: Double,
        giveCurrencyId: String,
        receiveCurrencyId: String,
        giveBankAccountType: Int,
        receiveBankAccountType: Int
    ): Completable {
        // No checks run here: a zero or negative amount, or equal give and receive IDs, are passed
        // on as given, and the repository's Completable is returned as is.
        return exchangeRepository.exchange(
            amount,
            giveCurrencyId,
            receiveCurrencyId,
            giveBankAccountType,
            receiveBankAccountType
        )
    }
}
