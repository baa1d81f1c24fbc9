/*
 * One row: a header letter, or a country's name and code.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter

data class SearchCountryViewModel(
    var countryCode: String? = null,
    var isHeader: Boolean,
    var countryName: String? = null,
    var headerLetter: Char? = null
)
