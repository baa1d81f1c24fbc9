/*
 * Orders account rows ascending by bank type priority, using the row's own priority to break ties
 * between equal bank types.
 */
package com.quarano.bank.ui.balance.inner.accounts

import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountViewModel

import java.util.Comparator

internal class AccountsComparator : Comparator<BalanceAccountViewModel?> {

    override fun compare(
            o1: BalanceAccountViewModel?,
            o2: BalanceAccountViewModel?
    ): Int {
        // A missing o2 bank type counts as priority 0; a null o1 or missing o1 bank type leaves
        // result null, so the row priority decides instead.
        var result = o1?.bankType
                ?.priority
                ?.compareTo(o2?.bankType?.priority ?: 0)

        if (result != null && result != 0) {
            return result
        }

        result = o1?.priority
                ?.compareTo(o2?.priority ?: 0)

        // Example: bank type priorities 1 and 1 tie, then row priorities 3 and 5 give a negative
        // result, so o1 sorts first.
        return result ?: 0
    }
}
