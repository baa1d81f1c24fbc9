/*
 * Contract for saving a currency's new position in the wallet order.
 */
package com.quarano.bank.ui.more.manage_wallets.use_cases

import com.quarano.bank.common.enums.CurrencyType

interface ChangeOrderUseCase {
    fun orderChanged(currency: CurrencyType, order: Int)
}
