/*
 * Gson-backed Account whose fields are mutable, so an existing instance can be refreshed in place.
 * Defaults cover fields missing from the JSON. currencyType, feeCurrencyType and priority are
 * computed on each read from the currency objects. equals compares most stored fields while
 * hashCode uses only id. The update overloads copy another Account into this one, and the second
 * also subtracts a send amount and fee from the balance.
 */
package com.quarano.bank.models.serializable

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.Account
import com.quarano.bank.utils.NumberUtils

class SerializableAccount : Account {
    @SerializedName("currency")
    override var currency: SerializableAccountCurrency? = null
    @SerializedName("fee_currency")
    override var feeCurrency: SerializableAccountFeeCurrency? = null
    @SerializedName("user_currency")
    override var userCurrency: SerializableAccountUserCurrency? = null
    @SerializedName("is_active")
    override var isActive: Boolean? = null
    @SerializedName("tag")
    override var tag: String? = null
    @SerializedName("value")
    override var balance: String = "0.0"
    @SerializedName("value_usd")
    override var balanceUsd: String? = "0.0"
    @SerializedName("address")
    override var address: String? = ""
    @SerializedName("id")
    override var id: String = ""
    @SerializedName("fee")
    override var fee: String = "0.0"
    @SerializedName("type")
    override var bankType: BankType? = BankType.CHECKING
    @SerializedName("interest")
    override var interest: String? = "0"
    @SerializedName("interest_current")
    override var currentInterest: String? = "0"
    @SerializedName("service")
    override var service: QuaraNoServiceType? = QuaraNoServiceType.UNKNOWN

    override val feeCurrencyType: CurrencyType
        get() = CurrencyType.getValue(feeCurrency?.short ?: "")

    override val currencyType: CurrencyType
        get() = CurrencyType.getValue(currency?.short ?: "")

    /**
     * Derived from currencyType, so two accounts of the same currency always share a priority.
     */
    override val priority: Int
        get() = currencyType.priority

    /**
     * tag, userCurrency, currentInterest and service are not compared, so accounts that differ
     * only there are equal. Equal accounts share id, so they also share hashCode.
     */
    override fun equals(other: Any?): Boolean {
        val account = other as? SerializableAccount
        return account != null
                && balance == account.balance
                && balanceUsd == account.balanceUsd
                && address == account.address
                && id == account.id
                && isActive == account.isActive
                && fee == account.fee
                && bankType == account.bankType
                && interest == account.interest
                && currency == account.currency
                && feeCurrency == account.feeCurrency
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Takes isActive from the argument, not from account; every other field is copied. Mutates and
     * returns this.
     */
    fun update(account: Account, isActive: Boolean?): Account {
        balance = account.balance
        balanceUsd = account.balanceUsd
        address = account.address
        id = account.id
        this.isActive = isActive
        fee = account.fee
        bankType = account.bankType
        interest = account.interest
        currency = account.currency
        feeCurrency = account.feeCurrency
        tag = account.tag
        userCurrency = account.userCurrency
        currentInterest = account.currentInterest
        service = account.service
        return this
    }

    /**
     * The balance left after sending amount from account: the fee is taken off too when it is in
     * the account's currency. fee comes from Double.toString, e.g. 1e-7 becomes "1.0E-7". The
     * other fields are copied as in the first update.
     */
    fun update(account: Account, amount: Double, fee: Double): Account {
        // Copies every field first, keeping the account's own isActive; the lines below then
        // replace balance and fee.
        update(account, account.isActive)
        // Example: balance "10", amount 2.5 and fee 0.1 in the same currency give 10 - 2.5 - 0.1 =
        // 7.4 before formatForSend. With a different fee currency the result is 7.5.
        val feeTaken = if (account.feeCurrencyType == account.currencyType) fee else 0.0
        balance = NumberUtils().formatForSend(account.balance.toDouble() - amount - feeTaken)
        // Must come after the copy above, which would otherwise leave account.fee in place.
        this.fee = fee.toString()
        return this
    }
}
