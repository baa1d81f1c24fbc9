/*
 * Exposes the current connection state and a stream of later changes.
 */
package com.quarano.bank.network.network_state

import io.reactivex.Flowable

interface NetworkStateManager {

    fun isNetworkConnected(): Boolean

    fun subscribeOnConnectionsChanges(): Flowable<Boolean>

}
