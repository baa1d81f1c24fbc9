package com.quarano.bank.ui.exchange.controllers

/**
 * Which side of a conversion the currency picker is choosing for.
 */
enum class ChangeCurrencyPurpose {
    /**
     * Начальная валюта конвертации
     */
    GIVE,

    /**
     * Валюта, которую получим при конвертации
     */
    RECEIVE
}
