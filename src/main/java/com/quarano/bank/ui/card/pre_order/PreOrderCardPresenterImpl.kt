package com.quarano.bank.ui.card.pre_order

/**
 * Error identifier strings, kept exactly as written, case included.
 */
private const val ALREADY_EXISTS_ERROR_ID = "CARDS_REQUEST_ALREADY_EXISTS"
private const val CARDS_COUNTRY_ERROR = "CARDS_COUNTRY_NOT_FOUND"
private const val TRASTRA_CARD_URL = "https://trastra.app.link/affiliate?affiliate=AFFILIATE_ID"
