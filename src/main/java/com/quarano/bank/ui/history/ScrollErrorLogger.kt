/*
 * Holds an RxJava Consumer that writes an error's message to the debug log.
 */
package com.quarano.bank.ui.history

import android.util.Log

import io.reactivex.functions.Consumer

internal object ScrollErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.d("tag777", "error : ${error.message}")
    }
}
