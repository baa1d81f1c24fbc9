/*
 * RxJava filter that passes only the ScreenId.TRANSFER_FUNDS value and drops every other screen.
 */
package com.quarano.bank.ui.transfer

import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.functions.Predicate

internal object IsTransferFundsScreen : Predicate<ScreenId> {
    override fun test(screenId: ScreenId) = screenId == ScreenId.TRANSFER_FUNDS
}
