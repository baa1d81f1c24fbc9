/*
 * Describes the fiat currencies the app can display, each keyed by its uppercase code with a
 * drawable, a color resource, symbol text and a region title. getValue turns a code string into a
 * constant and falls back to USD rather than to a separate unknown value, so an unrecognised code
 * is shown with dollar styling. Nothing here converts amounts; the enum only supplies presentation
 * data.
 */
package com.quarano.bank.common.enums

import com.quarano.bank.R

/**
 * symbolText is plain display text and may hold several characters, such as "NZ$" or "Kr."; title
 * names a country or region, not the currency.
 */
enum class FiatCurrencyType(
    val id: String,
    val image: Int,
    val color: Int,
    val symbolText: String,
    val title: String,
) {
    USD("USD", R.drawable.ic_fiat_currency_usd, R.color.colorUsd, "$", "USA"),
    RUB("RUB", R.drawable.ic_fiat_currency_rub, R.color.colorRub, "\u20BD", "Russia"),
    UAH("UAH", R.drawable.ic_fiat_currency_uah, R.color.colorUah, "\u20B4", "Ukraine"),
    EUR("EUR", R.drawable.ic_fiat_currency_eur, R.color.colorEur, "\u20AC", "Europe"),
    CNY("CNY", R.drawable.ic_fiat_currency_cny, R.color.colorCny, "\u00A5", "China"),
    KRW("KRW", R.drawable.ic_fiat_currency_krw, R.color.colorKrw, "\u20A9", "South Korea"),
    /**
     * GPB and GBP carry identical drawable, color, symbol and title, so a code resolved to either
     * one renders the same way.
     */
    GPB("GPB", R.drawable.ic_fiat_currency_gbp, R.color.colorGbp, "\u00A3", "England"),
    GBP("GBP", R.drawable.ic_fiat_currency_gbp, R.color.colorGbp, "\u00A3", "England"),
    KZT("KZT", R.drawable.ic_fiat_currency_kzt, R.color.colorKzt, "\u20B8", "Kazakhstan"),
    AUD("AUD", R.drawable.ic_fiat_currency_aud, R.color.colorAud, "A$", "Australia"),
    CAD("CAD", R.drawable.ic_fiat_currency_cad, R.color.colorCad, "C$", "Canada"),
    CHF("CHF", R.drawable.ic_fiat_currency_chf, R.color.colorChf, "CHf", "Switzerland"),
    SEK("SEK", R.drawable.ic_fiat_currency_sek, R.color.colorSek, "kr", "Sweden"),
    DKK("DKK", R.drawable.ic_fiat_currency_dkk, R.color.colorDkk, "Kr.", "Denmark"),
    PLN("PLN", R.drawable.ic_fiat_currency_pln, R.color.colorPln, "z\u0142", "Poland"),
    CZK("CZK", R.drawable.ic_fiat_currency_czk, R.color.colorCzk, "K\u010D", "Czech"),
    NOK("NOK", R.drawable.ic_fiat_currency_nok, R.color.colorNok, "kr", "Norway"),
    ILS("ILS", R.drawable.ic_fiat_currency_ils, R.color.colorIls, "\u20AA", "Israel"),
    ZAR("ZAR", R.drawable.ic_fiat_currency_zar, R.color.colorZar, "R", "South Africa"),
    /**
     * BRP uses the colorZar resource, so it shares its color with ZAR.
     */
    BRP("BRP", R.drawable.ic_fiat_currency_brp, R.color.colorZar, "", "Brp"),
    /**
     * JPY uses the colorCzk resource and the same symbol text as CNY.
     */
    JPY("JPY", R.drawable.ic_fiat_currency_jpy, R.color.colorCzk, "\u00A5", "Japan"),
    /**
     * From ARS to the end, each entry reuses the USD drawable, so these currencies are told apart
     * by color, symbol and title rather than by image.
     */
    ARS("ARS", R.drawable.ic_fiat_currency_usd, R.color.colorArs, "$", "Argentina"),
    IDR("IDR", R.drawable.ic_fiat_currency_usd, R.color.colorIdr, "Rp", "Indonesia"),
    INR("INR", R.drawable.ic_fiat_currency_usd, R.color.colorIdr, "\u20B9", "India"),
    TRY("TRY", R.drawable.ic_fiat_currency_usd, R.color.colorTry, "\u20BA", "Turkey"),
    BRL("BRL", R.drawable.ic_fiat_currency_usd, R.color.colorBrl, "R$", "Brazil"),
    SGD("SGD", R.drawable.ic_fiat_currency_usd, R.color.colorSgd, "S$", "Singapore"),
    NZD("NZD", R.drawable.ic_fiat_currency_usd, R.color.colorNzd, "NZ$", "New Zealand"),
    HKD("HKD", R.drawable.ic_fiat_currency_usd, R.color.colorHkd, "HK$", "Hong Kong"),
    BGN("BGN", R.drawable.ic_fiat_currency_usd, R.color.colorBgn, "\u041B\u0412", "Bulgaria"),
    COP("COP", R.drawable.ic_fiat_currency_usd, R.color.colorCop, "CO\u20B1", "Columbia"),
    DOP("DOP", R.drawable.ic_fiat_currency_usd, R.color.colorDop, "RD$", "Dominican"),
    EGP("EGP", R.drawable.ic_fiat_currency_usd, R.color.colorEGP, "\u062C.\u0645", "Egypt"),
    HRK("HRK", R.drawable.ic_fiat_currency_usd, R.color.colorHRK, "Kn", "Croatia"),
    JOD("JOD", R.drawable.ic_fiat_currency_usd, R.color.colorJOD, "\u062F.\u0627", "Jordan"),
    KES("KES", R.drawable.ic_fiat_currency_usd, R.color.colorKES, "K", "Kenya"),
    KWD("KWD", R.drawable.ic_fiat_currency_usd, R.color.colorKWD, "\u062F.\u0643", "Kuwait"),
    LKR("LKR", R.drawable.ic_fiat_currency_usd, R.color.colorLKR, "Rs", "Sri Lanka"),
    MAD("MAD", R.drawable.ic_fiat_currency_usd, R.color.colorMAD, "MAD", "Morocco"),
    MXN("MXN", R.drawable.ic_fiat_currency_usd, R.color.colorMXN, "\u20B1", "Mexico"),
    MYR("MYR", R.drawable.ic_fiat_currency_usd, R.color.colorMYR, "MR", "Malaysia"),
    NGN("NGN", R.drawable.ic_fiat_currency_usd, R.color.colorNGN, "\u20A6", "Nigeria"),
    OMR("OMR", R.drawable.ic_fiat_currency_usd, R.color.colorOMR, "\u0631.\u0639", "Oman"),
    PEN("PEN", R.drawable.ic_fiat_currency_usd, R.color.colorPEN, "S./", "Peru"),
    PKR("PKR", R.drawable.ic_fiat_currency_usd, R.color.colorPKR, "\u20A8", "Pakistan"),
    RON("RON", R.drawable.ic_fiat_currency_usd, R.color.colorRON, "lei", "Romania"),
    THB("THB", R.drawable.ic_fiat_currency_usd, R.color.colorTHB, "\u0E3F", "Thailand"),
    TWD("TWD", R.drawable.ic_fiat_currency_usd, R.color.colorTWD, "NT$", "Taiwan"),
    /**
     * The semicolon after VND ends the constant list so the companion object can follow.
     */
    VND("VND", R.drawable.ic_fiat_currency_usd, R.color.colorVND, "\u20AB", "Vietnam");

    companion object {
        /**
         * Exact, case-sensitive match on id: getValue("EUR") returns EUR, but getValue("eur") or
         * an unlisted code matches nothing and returns USD, so callers cannot tell a real USD from
         * a failed lookup.
         */
        fun getValue(value: String): FiatCurrencyType {
            for (type in FiatCurrencyType.values()) {
                if (type.id == value) {
                    return type
                }
            }
            return USD
        }
    }
}
