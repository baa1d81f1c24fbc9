/*
 * Exposes one property per repository interface, so callers reach every repository through one
 * object.
 */
package com.quarano.bank.repository

interface RepositoryManager {
    val pushRepository: PushRepository
    val paymentsRepository: PaymentsRepository
    val generalRepository: GeneralRepository
    val exchangeRepository: ExchangeRepository
    val bankRepository: BankRepository
    val authRepository: AuthRepository
}
