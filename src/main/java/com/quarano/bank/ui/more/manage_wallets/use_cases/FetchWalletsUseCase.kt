/*
 * Contract for loading the wallet rows as one asynchronous list.
 */
package com.quarano.bank.ui.more.manage_wallets.use_cases

import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel
import io.reactivex.Single

interface FetchWalletsUseCase {
    fun fetch(): Single<List<ManageWalletViewModel>>
}
