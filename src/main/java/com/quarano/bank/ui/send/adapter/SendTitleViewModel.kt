/*
 * Holds the text shown by one title row of the send list.
 */
package com.quarano.bank.ui.send.adapter

data class SendTitleViewModel(
    val title: String
)
