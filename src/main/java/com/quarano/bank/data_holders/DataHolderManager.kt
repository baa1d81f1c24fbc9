/*
 * Gives access to the accounts data holder through one property.
 */
package com.quarano.bank.data_holders

interface DataHolderManager {
    val accountsDataHolder: AccountsDataHolder
}
