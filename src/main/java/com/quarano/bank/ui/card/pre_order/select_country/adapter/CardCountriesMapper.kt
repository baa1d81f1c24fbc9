/*
 * Turns a list of countries into adapter items, putting a header item before each run of names
 * that share the same upper-cased first character. The input is walked in neighbouring pairs: each
 * country is added, then createHeaderIfNeed adds a header when the next country starts with a
 * different letter. The last country is added after the loop. Headers appear only where neighbours
 * differ, so a letter gets a single header only if the input is already sorted by name.
 */
package com.quarano.bank.ui.card.pre_order.select_country.adapter

import android.text.TextUtils
import com.quarano.bank.models.serializable.SerializableCountry
import java.util.Locale

class CardCountriesMapper {

    // Inserts a header item before each group of countries sharing the same first letter
    fun convertToListWithHeaders(countriesModels: List<SerializableCountry>):
            List<CardCountryViewModel> {
        var countryModelsWithHeaders = mutableListOf<CardCountryViewModel>()

        // An empty input gives an empty list with no header.
        if (countriesModels.isNullOrEmpty()) return countryModelsWithHeaders

        val firstCountry = countriesModels[0]
        val firstCountryName = firstCountry.name

        // Unlike the later headers, the first header also carries the first country's name.
        countryModelsWithHeaders.add(
            CardCountryViewModel(
                isHeader = true,
                countryName = firstCountryName,
                headerLetter = firstCountryName.getFirstChar()
            )
        )
        // For Austria, Belgium, Brazil the loop adds header A, Austria, header B, Belgium, and the
        // final add appends Brazil; with one country the loop does not run.
        for (i in 0 until countriesModels.size - 1) {
            countryModelsWithHeaders.add(
                CardCountryViewModel(
                    countryCode = countriesModels[i].code,
                    isHeader = false,
                    countryName = countriesModels[i].name,
                )
            )

            val now = countriesModels[i]
            val next = countriesModels[i + 1]
            countryModelsWithHeaders =
                createHeaderIfNeed(countryModelsWithHeaders, now, next)
        }
        countryModelsWithHeaders.add(
            CardCountryViewModel(
                countryCode = countriesModels[countriesModels.size - 1].code,
                isHeader = false,
                countryName = countriesModels[countriesModels.size - 1].name
            )
        )
        return countryModelsWithHeaders
    }

    private fun createHeaderIfNeed(
        countryModelsWithHeaders: MutableList<CardCountryViewModel>,
        now: SerializableCountry,
        next: SerializableCountry,
    ): MutableList<CardCountryViewModel> {
        if (checkIsNeedsHeader(now.name, next.name)) {
            countryModelsWithHeaders.add(
                CardCountryViewModel(
                    isHeader = true,
                    headerLetter = next.name.getFirstChar()
                )
            )
        }
        return countryModelsWithHeaders
    }

    private fun checkIsNeedsHeader(textNow: String, textNext: String): Boolean {
        return textNow.getFirstChar() != (textNext.getFirstChar())
    }

    /**
     * A null or empty name becomes a space, so such countries are grouped under a blank header;
     * upper-casing follows the device's default locale.
     */
    private fun String?.getFirstChar(): Char =
        if (!TextUtils.isEmpty(this)) this!!.toUpperCase(Locale.getDefault())[0] else ' '
}
