/*
 * Orders account items by ascending priority; a null first item compares as equal.
 */
package com.quarano.bank.ui.receive.use_case

import com.quarano.bank.ui.receive.adapter.AccountItem

class ReceiveAccountsComparator : Comparator<AccountItem> {
    override fun compare(o1: AccountItem?, o2: AccountItem?): Int {
        return if (o1 == null) 0 else o1.priority.compareTo(o2?.priority ?: 0)
    }
}
