/*
 * Supplies the send screen's item list as a one-shot local or remote load, or as a stream of
 * account changes.
 */
package com.quarano.bank.ui.send.use_cases

import com.quarano.bank.ui.send.adapter.SendItemViewModel

import io.reactivex.Flowable
import io.reactivex.Single

interface SendFetchUseCase {
    fun fetchLocal(): Single<List<SendItemViewModel>>
    fun fetchRemote(): Single<List<SendItemViewModel>>
    fun subscribeForAccountsChanges(): Flowable<List<SendItemViewModel>>
}
