package com.quarano.bank.repository

/**
 * One getter for each repository interface in this package.
 */
interface RepositoryManager {
    fun getPushRepository(): PushRepository
    fun getPaymentsRepository(): PaymentsRepository
    fun getGeneralRepository(): GeneralRepository
    fun getExchangeRepository(): ExchangeRepository
    fun getBankRepository(): BankRepository
    fun getAuthRepository(): AuthRepository
}
