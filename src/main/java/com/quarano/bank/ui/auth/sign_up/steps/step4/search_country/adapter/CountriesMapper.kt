/*
 * Turns a country list into adapter rows, adding a header row before the first country and
 * wherever a name's uppercased first letter differs from the previous name's. Letters are grouped
 * only as the input order allows, so a list not sorted by name gets repeated letters.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter

import android.text.TextUtils

import com.quarano.bank.models.Country

import java.util.ArrayList
import java.util.Locale

class CountriesMapper {

    fun convertToListWithHeaders(countriesModels: List<Country>): List<SearchCountryViewModel> {
        val countriesWithHeaders = ArrayList<SearchCountryViewModel>()
        if (countriesModels.isEmpty()) return countriesWithHeaders
        countriesWithHeaders.add(
            SearchCountryViewModel(
                isHeader = true,
                countryName = countriesModels[0].name,
                headerLetter = getFirstChar(countriesModels[0].name)
            )
        )
        // Each country but the last is added and then compared with the next one; for example,
        // Austria, Belgium, Brazil gives A, Austria, B, Belgium, Brazil.
        for (i in 0 until countriesModels.size - 1) {
            countriesWithHeaders.add(
                SearchCountryViewModel(
                    isHeader = false,
                    countryName = countriesModels[i].name,
                    countryCode = countriesModels[i].code
                )
            )
            createHeaderIfNeed(countriesWithHeaders, countriesModels[i], countriesModels[i + 1])
        }
        // The last country has no successor, so it is added outside the loop; a single country
        // gives just a header and that country.
        countriesWithHeaders.add(
            SearchCountryViewModel(
                isHeader = false,
                countryName = countriesModels[countriesModels.size-1].name,
                countryCode = countriesModels[countriesModels.size-1].code
            )
        )
        return countriesWithHeaders
    }

    private fun createHeaderIfNeed(
        countriesWithHeaders: MutableList<SearchCountryViewModel>,
        now: Country,
        next: Country
    ) {
        if (checkIsNeedsHeader(now.name, next.name))
            countriesWithHeaders.add(
                SearchCountryViewModel(
                    isHeader = true,
                    headerLetter = getFirstChar(next.name)
                )
            )
    }

    private fun checkIsNeedsHeader(textNow: String?, textNext: String?): Boolean {
        return getFirstChar(textNow) != getFirstChar(textNext)
    }

    /**
     * Null or empty names map to a space, so those countries share one space header.
     */
    private fun getFirstChar(text: String?): Char {
        return if (TextUtils.isEmpty(text)) ' ' else text!!.toUpperCase(Locale.getDefault())[0]
    }

}
