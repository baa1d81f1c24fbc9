package com.quarano.bank.utils

import android.os.Looper

class ThreadUtils {

    /**
     * Throws IllegalStateException when called off the main (UI) thread.
     */
    fun checkOnMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Must be called on the main thread, was called on ${Thread.currentThread().name}"
        }
    }
}
