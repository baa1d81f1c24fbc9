/*
 * Describes a partner with optional id, slug, name and partner type, and a nullable list of its
 * payment systems.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

import com.quarano.bank.common.enums.PartnerType

data class SelectPartnerViewModel(
    val id: String?,
    val slug: String?,
    val name: String?,
    val partnerType: PartnerType?,
    val systems: List<SelectPartnerSystemViewModel>?
)
