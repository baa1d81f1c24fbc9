/*
 * Answers connectivity in two ways. One is a synchronous check against the system
 * ConnectivityManager. The other is a Flowable of availability built once from ReactiveNetwork
 * during construction.
 */
package com.quarano.bank.network.network_state

import android.content.Context
import android.net.ConnectivityManager
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class NetworkStateManagerImpl(context: Context) : NetworkStateManager {

    private lateinit var networkStateFlowable: Flowable<Boolean>

    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        setOnNetworkFlowable(context)
    }

    private fun setOnNetworkFlowable(context: Context) {
        // Skips the first value emitted to each subscriber. DROP discards states that arrive while
        // a subscriber has no outstanding request.
        networkStateFlowable = ReactiveNetwork
            .observeNetworkConnectivity(context)
            .map { it.available() }
            .toFlowable(BackpressureStrategy.DROP)
            .skip(1)
    }

    override fun isNetworkConnected(): Boolean {
        val activeNetwork = cm.activeNetworkInfo
        // A null active network counts as disconnected.
        return activeNetwork?.isConnectedOrConnecting() ?: false
    }

    override fun subscribeOnConnectionsChanges(): Flowable<Boolean> {
        return networkStateFlowable
    }

}
