/*
 * One row of the partner list: viewType picks the holder, type's id is matched by
 * setExpandedPartner, and isExpanded is the only field changed in place afterwards.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter

import com.quarano.bank.common.enums.PartnerType
import com.quarano.bank.models.serializable.PaymentMethodPayway
import java.io.Serializable

data class BuyCryptoSelectPartnerViewModel(
    val viewType: Int,
    val type: PartnerType? = null,
    val partnerName: String? = null,
    val ways: List<PaymentMethodPayway>? = null,
    var isExpanded: Boolean = false,
    val youGive: List<BuyCryptoSelectPartnerCurrencyViewModel>? = null,
    val youReceive: List<BuyCryptoSelectPartnerCurrencyViewModel>? = null
) : Serializable
