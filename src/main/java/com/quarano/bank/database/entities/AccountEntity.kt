/*
 * Holds one account record read from or written to JSON with Gson, and exposes it through the
 * Account interface so other code can use it without knowing about Gson.
 */
package com.quarano.bank.database.entities

import com.google.gson.annotations.SerializedName
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.SerializableAccountCurrency
import com.quarano.bank.models.serializable.SerializableAccountFeeCurrency
import com.quarano.bank.models.serializable.SerializableAccountUserCurrency

/**
 * Each SerializedName sets the JSON key, so a property can be renamed in Kotlin, but the
 * annotation strings must match the JSON exactly; for example, address reads currency_address. As
 * a data class, equals, hashCode and copy cover all seventeen properties. Gson fills fields
 * without running Kotlin's null checks, so a missing key can still leave a non-null property such
 * as balance or currencyType holding null.
 */
data class AccountEntity(@SerializedName("id") override var id: String,
                         @SerializedName("balance") override var balance: String,
                         @SerializedName("balance_usd") override var balanceUsd: String?,
                         @SerializedName("currency_address") override var address: String?,
                         @SerializedName("tag") override var tag: String?,
                         @SerializedName("is_active") override var isActive: Boolean?,
                         @SerializedName("fee") override var fee: String,
                         @SerializedName("bank_type") override var bankType: BankType?,
                         @SerializedName("interest") override var interest: String?,
                         @SerializedName("interest_current") override val currentInterest: String?,
                         @SerializedName("currency") override var currency: SerializableAccountCurrency?,
                         @SerializedName("fee_currency") override var feeCurrency: SerializableAccountFeeCurrency?,
                         @SerializedName("currency_type") override var currencyType: CurrencyType,
                         @SerializedName("fee_currency_type") override var feeCurrencyType: CurrencyType,
                         @SerializedName("priority") override var priority: Int,
                         @SerializedName("user_currency") override val userCurrency: SerializableAccountUserCurrency?,
                         @SerializedName("service") override val service: QuaraNoServiceType?,) :
    Account
