/*
 * An RxJava Function that copies an incoming account list into a new mutable list, so later steps
 * can change the copy without touching the source.
 */
package com.quarano.bank.ui.send

import com.quarano.bank.ui.send.adapter.SendItemViewModel
import io.reactivex.functions.Function

internal object SendItemsMutableCopy : Function<List<SendItemViewModel>, MutableList<SendItemViewModel>> {
    override fun apply(accounts: List<SendItemViewModel>): MutableList<SendItemViewModel> {
        return accounts.toMutableList()
    }
}
