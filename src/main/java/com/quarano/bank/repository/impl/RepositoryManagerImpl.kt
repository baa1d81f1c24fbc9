/*
 * Holds one instance of each repository the app uses and exposes them through the
 * RepositoryManager interface. Each property uses a Kotlin lazy delegate, so a repository is
 * created on first access and that same instance is returned afterwards; the default lazy mode
 * synchronizes that first creation across threads.
 */
package com.quarano.bank.repository.impl

import android.app.Application
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.repository.BankRepository
import com.quarano.bank.repository.ExchangeRepository
import com.quarano.bank.repository.GeneralRepository
import com.quarano.bank.repository.GeneralRepositoryImpl
import com.quarano.bank.repository.PaymentsRepository
import com.quarano.bank.repository.PushRepository
import com.quarano.bank.repository.RepositoryManager

class RepositoryManagerImpl(application: Application): RepositoryManager {

    /**
     * Only the auth repository is given the Application; the others are built with no arguments.
     */
    override val authRepository: AuthRepository by lazy {
        AuthRepositoryImpl(application)
    }

    override val pushRepository: PushRepository by lazy {
        PushRepositoryImpl()
    }

    override val bankRepository: BankRepository by lazy {
        BankRepositoryImpl()
    }

    override val paymentsRepository: PaymentsRepository by lazy {
        PaymentsRepositoryImpl()
    }

    override val exchangeRepository: ExchangeRepository by lazy {
        ExchangeRepositoryImpl()
    }

    override val generalRepository: GeneralRepository by lazy {
        GeneralRepositoryImpl()
    }

}
