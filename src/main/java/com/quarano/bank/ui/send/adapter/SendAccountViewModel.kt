/*
 * Carries one account's display and transfer values as a Parcelable, so it can travel in a Bundle
 * or Intent; rate defaults to null and hasTag to false.
 */
package com.quarano.bank.ui.send.adapter

import android.os.Parcelable
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SendAccountViewModel(
    val id: String,
    val currencyType: CurrencyType,
    val yield: String,
    val minDeposit: String,
    val value: Double,
    val approximateValue: Double,
    val short: String,
    val bankType: BankType,
    val address: String,
    val priority: Int,
    val fee: Double,
    val rate: Double? = null,
    val feeCurrencyType: CurrencyType,
    val hasTag: Boolean = false,
    val fiatCurrencyType: String
) : Parcelable
