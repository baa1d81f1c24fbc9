/*
 * Distinguishes header rows from country rows, and each ordinal doubles as a view type.
 */
package com.quarano.bank.ui.card.pre_order.select_country.adapter

enum class CardCellTypes {
    HEADER,
    COUNTRY_ITEM,
}
