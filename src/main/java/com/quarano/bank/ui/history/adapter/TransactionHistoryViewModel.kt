/*
 * Holds one transaction history row, built by FetchHistoryUseCaseImpl from a Transaction plus the
 * view's fee currency, bank type and address. Status is the only field that can be reassigned
 * after creation.
 */
package com.quarano.bank.ui.history.adapter

import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.common.enums.TransactionStatus
import com.quarano.bank.common.enums.TransactionType

data class TransactionHistoryViewModel(
    val id: String,
    val hash: String?,
    val amount: Double,
    val transactionType: TransactionType,
    val currencyType: CurrencyType,
    var status : TransactionStatus,
    val date: String,
    val time: String,
    val fee: String,
    val feeCurrency: CurrencyType?,
    val bankType: BankType,
    val targetAccountAddress: String,
    val accountSourceId : String

)
