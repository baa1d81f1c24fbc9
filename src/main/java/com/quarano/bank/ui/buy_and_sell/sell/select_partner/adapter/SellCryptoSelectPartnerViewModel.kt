/*
 * Holds one row of the partner list, either header or partner, with viewType choosing the cell.
 * isExpanded is the only mutable field, and the adapter changes it in place.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter

import com.quarano.bank.common.enums.PartnerType
import com.quarano.bank.models.serializable.PaymentMethodPayway

import java.io.Serializable

data class SellCryptoSelectPartnerViewModel(
    val viewType: Int,
    val type: PartnerType? = null,
    val partnerName: String? = null,
    val ways: List<PaymentMethodPayway>? = null,
    var isExpanded: Boolean = false,
    val youGive: List<SellCryptoSelectPartnerCurrencyViewModel>? = null,
    val youReceive: List<SellCryptoSelectPartnerCurrencyViewModel>? = null
): Serializable
