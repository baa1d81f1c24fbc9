/*
 * Maps any error to an all-empty Environment, so AppManager treats it as unsaved and uses
 * production addresses.
 */
package com.quarano.bank.app_manager

import com.quarano.bank.ui.auth.sign_in.use_cases.Environment

import io.reactivex.functions.Function

object EmptyEnvironmentFallback : Function<Throwable, Environment> {
    override fun apply(error: Throwable): Environment {
        return Environment("", "", "", "",
                "", "", "")
    }
}
