/*
 * Orders wallets by ascending priority. A null first wallet compares as equal, and a null second
 * wallet counts as priority zero.
 */
package com.quarano.bank.ui.more.manage_wallets

import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel

class WalletsComparator: Comparator<ManageWalletViewModel> {
    override fun compare(o1: ManageWalletViewModel?, o2: ManageWalletViewModel?): Int {
        return if (o1 == null) 0 else o1.priority.compareTo(o2?.priority ?: 0)
    }
}
