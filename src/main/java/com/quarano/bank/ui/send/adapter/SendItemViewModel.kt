/*
 * One list row: its holder type plus title or account data.
 */
package com.quarano.bank.ui.send.adapter

data class SendItemViewModel(
    val holderType: SendHolderType,
    val titleModel: SendTitleViewModel? = null,
    var accountModel: SendAccountViewModel? = null
)
