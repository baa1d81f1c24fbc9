/*
 * Loads the receive screen's account items as a single asynchronous result.
 */
package com.quarano.bank.ui.receive.use_case

import com.quarano.bank.ui.receive.adapter.AccountItem
import io.reactivex.Single

interface FetchReceiveUseCase {
    fun fetchLocal(): Single<List<AccountItem>>
}
