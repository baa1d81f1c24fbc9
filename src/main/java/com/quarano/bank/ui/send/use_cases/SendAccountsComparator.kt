/*
 * Orders items ascending by bank-type priority, then by account priority; a missing first value
 * makes a step report equal, while a missing second value counts as 0.
 */
package com.quarano.bank.ui.send.use_cases

import com.quarano.bank.ui.send.adapter.SendItemViewModel

class SendAccountsComparator : Comparator<SendItemViewModel> {
    override fun compare(o1: SendItemViewModel?, o2: SendItemViewModel?): Int {
        val bankTypeResult = o1?.accountModel?.bankType?.priority
            ?.let { it.compareTo(o2?.accountModel?.bankType?.priority ?: 0) }
        // Ties fall through to account priority.
        if (bankTypeResult != null && bankTypeResult != 0) return bankTypeResult

        return o1?.accountModel?.priority
            ?.let { it.compareTo(o2?.accountModel?.priority ?: 0) } ?: 0
    }
}
