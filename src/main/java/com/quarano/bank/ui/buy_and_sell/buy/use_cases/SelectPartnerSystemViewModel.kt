/*
 * Holds one partner payment system: optional id, slug and name, plus a rate, min and max value and
 * its payment method type.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

import com.quarano.bank.common.enums.PaymentMethodType

data class SelectPartnerSystemViewModel(
    val id: String? = null,
    val slug: String? = null,
    val name: String? = null,
    val rate: Double,
    val min: Double,
    val max: Double,
    val type: PaymentMethodType
)
