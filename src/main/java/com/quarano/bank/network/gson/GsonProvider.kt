/*
 * Shares one default Gson, built lazily on first read of gson and then reused.
 */
package com.quarano.bank.network.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    val gson: Gson by lazy { createGson() }

    private fun createGson(): Gson {
        return GsonBuilder()
            .create()
    }
}
