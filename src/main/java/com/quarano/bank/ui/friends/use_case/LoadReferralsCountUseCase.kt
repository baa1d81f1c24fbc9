/*
 * Loads the referral count as a single asynchronous value.
 */
package com.quarano.bank.ui.friends.use_case

import io.reactivex.Single

interface LoadReferralsCountUseCase {
    fun execute(): Single<Int>
}
