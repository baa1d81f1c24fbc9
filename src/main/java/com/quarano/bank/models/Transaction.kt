/*
 * Transaction contract: id, accountId, amount, fee, status, createdAt and type are required.
 * Address, hash, the service fields and the currencies may be null.
 */
package com.quarano.bank.models

import com.quarano.bank.common.enums.TransactionStatus
import com.quarano.bank.common.enums.TransactionType
import com.quarano.bank.models.serializable.SerializableTransactionCurrency

interface Transaction {
    val id: String
    val accountId: String
    val address: String?
    val hash: String?
    val amount: String
    val fee: String
    val status: TransactionStatus
    val createdAt: String
    val type: TransactionType
    val serviceFrom: String?
    val serviceTo: String?

    val currency: SerializableTransactionCurrency?
    val feeCurrency: SerializableTransactionCurrency?

    val isInternal: Boolean
}
