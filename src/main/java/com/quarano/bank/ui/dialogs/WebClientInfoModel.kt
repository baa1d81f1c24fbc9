/*
 * Holds a web client's required code plus optional ip, country, browser and platform.
 */
package com.quarano.bank.ui.dialogs

data class WebClientInfoModel(
    val code: String,
    val ip: String?,
    val country: String?,
    val browser: String?,
    val platform: String?
)
