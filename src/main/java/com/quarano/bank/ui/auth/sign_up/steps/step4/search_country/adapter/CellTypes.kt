/*
 * Row kinds; each ordinal is the view type the adapter returns.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country.adapter

enum class CellTypes {
    HEADER,
    COUNTRY_ITEM
}
