/*
 * Contract for an accounts store. It loads accounts from local storage or the server, filtered by
 * service. It publishes full lists on accountsFlowable and later edits on accountsChangesFlowable,
 * and keeps the last list in accountsCache. It can also toggle a currency's active state, send
 * transactions, and start or stop periodic sync.
 */
package com.quarano.bank.data_holders

import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.network.api.responses.SendTransactionResponse
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

interface AccountsDataHolder {
    val accountsFlowable: PublishProcessor<List<Account>>
    val accountsChangesFlowable: PublishProcessor<List<Account>>
    val accountsCache: List<Account>?

    fun loadLocal(serviceType: QuaraNoServiceType = QuaraNoServiceType.BANK): Single<List<Account>>
    fun loadRemote(serviceType: QuaraNoServiceType =  QuaraNoServiceType.BANK): Single<List<Account>>

    fun updateActiveStatus(currency: CurrencyType, isActive: Boolean)

    fun sendTransaction(
        amount: Double,
        accountTo: String,
        accountFrom: String,
        fee: Double,
        destinationTag: String?
    ): Single<SendTransactionResponse>

    fun startSync()

    fun stopSync()
}
