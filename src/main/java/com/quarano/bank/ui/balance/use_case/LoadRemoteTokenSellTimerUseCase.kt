/*
 * Declares a use case that yields the whole token sell timer list as an Rx Single.
 */
package com.quarano.bank.ui.balance.use_case

import io.reactivex.Single

interface LoadRemoteTokenSellTimerUseCase {

    fun execute(): Single<List<TokenSellTimer>>

}
