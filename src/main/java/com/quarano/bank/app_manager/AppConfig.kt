package com.quarano.bank.app_manager

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

class AppConfig {

    /**
     * Every construction reinstalls RxJava's process-wide error handler.
     */
    init {
        setRxConfig()
    }

    // Undeliverable errors are only logged; all others go to the current thread's uncaught handler.
    private fun setRxConfig() {
        // Global for all RxJava streams; replaces any handler installed earlier.
        RxJavaPlugins.setErrorHandler { e ->
            when (e) {
                is UndeliverableException -> e.printStackTrace()
                else -> Thread.currentThread()
                    .also {
                        it.uncaughtExceptionHandler?.uncaughtException(
                            it,
                            e
                        )
                    }
            }
        }
    }
}
