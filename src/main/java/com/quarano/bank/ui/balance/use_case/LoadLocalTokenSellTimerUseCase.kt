package com.quarano.bank.ui.balance.use_case

import io.reactivex.Single

/**
 * Emits the timer chosen from the locally stored timer list.
 */
interface LoadLocalTokenSellTimerUseCase {

    fun execute(): Single<TokenSellTimer>

}
