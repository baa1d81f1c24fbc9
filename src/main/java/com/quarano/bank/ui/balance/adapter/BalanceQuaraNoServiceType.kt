/*
 * Declaration order sets each entry's ordinal, which AccountsAdapter uses as its pager position
 * and tab index.
 */
package com.quarano.bank.ui.balance.adapter

import com.quarano.bank.R

enum class BalanceQuaraNoServiceType(
        @androidx.annotation.StringRes val titleId: Int) {
    POINT_PAY(R.string.balance_tab_quarano),
    BANK(R.string.balance_tab_bank),
    WALLET(R.string.balance_tab_wallet),
    EXCHANGE(R.string.balance_tab_exchange)
}
