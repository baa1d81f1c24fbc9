/*
 * Reads the saved timer list from the bank repository and emits the first entry whose time is
 * later than the current moment. If no entry qualifies, it emits an empty timer.
 */
package com.quarano.bank.ui.balance.use_case

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.repository.BankRepository
import io.reactivex.Single
import java.util.Calendar
import java.util.TimeZone

class LoadLocalTokenSellTimerUseCaseImpl : LoadLocalTokenSellTimerUseCase {

    private val bankRepository = AppManager.repositoryManager.bankRepository

    override fun execute(): Single<TokenSellTimer> {
        return bankRepository.loadTokenSellTimers()
                .map { findNeededItem(it) }
    }

    private fun findNeededItem(tokenSellTimers: List<TokenSellTimer>): TokenSellTimer {
        // The check below compares epoch milliseconds from calendar.time, which do not depend on
        // the calendar's zone.
        val timeZone = TimeZone.getTimeZone("GMT-12")
        val calendar = Calendar.getInstance(timeZone)
        for (tokenSellTimer in tokenSellTimers) {
            // A null time counts as 0, so that entry is never picked. The first match in list
            // order wins, not the nearest time: with now at 1000 and times [500, 2000, 1500], the
            // result is 2000.
            if (calendar.time.time < tokenSellTimer.time ?: 0L)
                return tokenSellTimer
        }
        return TokenSellTimer()
    }

}
