/*
 * Declares a balance visibility query and a toggle that emits a Boolean.
 */
package com.quarano.bank.ui.balance.use_case

import io.reactivex.Single

interface TotalSumUseCase {

    fun isBalanceVisible(): Boolean

    fun toggleShowBalance(): Single<Boolean>

}
