/*
 * Holds the app's data holders and creates the accounts holder only when it is first read.
 */
package com.quarano.bank.data_holders.impl

import com.quarano.bank.data_holders.AccountsDataHolder
import com.quarano.bank.data_holders.DataHolderManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DataHolderManagerImpl: DataHolderManager {

    /**
     * Built once by lazy on first access, then the same instance is returned.
     */
    override val accountsDataHolder: AccountsDataHolder by lazy { AccountsDataHolderImpl() }

    private val dataHolderExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

}
