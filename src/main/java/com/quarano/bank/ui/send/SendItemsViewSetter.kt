/*
 * A function object that forwards each account list it receives to the view's setItems, so it can
 * serve as a callback.
 */
package com.quarano.bank.ui.send

import com.quarano.bank.ui.send.adapter.SendItemViewModel

internal class SendItemsViewSetter(private val view: SendView) : (List<SendItemViewModel>) -> Unit {
    override fun invoke(accounts: List<SendItemViewModel>) = view.setItems(accounts)
}
