/*
 * One adapter item: either a header with a letter, or a country row with a code and a name.
 */
package com.quarano.bank.ui.card.pre_order.select_country.adapter

data class CardCountryViewModel(
    var countryCode: String? = null,
    var isHeader: Boolean,
    var countryName: String? = null,
    var headerLetter: Char? = null
)
