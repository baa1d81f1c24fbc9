/*
 * Supplies each handler lazily: the implementation is built on first access, and that same
 * instance is returned afterwards. Kotlin's lazy is synchronized by default, so concurrent first
 * reads share one instance.
 */
package com.quarano.bank.network.errors.managers.impl

import com.google.gson.Gson
import com.quarano.bank.network.errors.managers.ApiErrorHandlerManager
import com.quarano.bank.network.errors.managers.RegistrationApiErrorHandler
import com.quarano.bank.network.errors.managers.UserApiErrorHandler

class ApiErrorHandlerManagerImpl(val gson: Gson) : ApiErrorHandlerManager {

    override val userApiErrorHandler: UserApiErrorHandler by lazy { UserApiErrorHandlerImpl() }

    override val registrationApiErrorHandler: RegistrationApiErrorHandler by lazy { RegistrationApiErrorHandlerImpl() }

    /**
     * The login and challenge properties have inferred types, the Impl classes, which still
     * satisfy the interface's property types.
     */
    override val loginApiErrorHandler by lazy { LoginApiErrorHandlerImpl() }

    override val challengeApiErrorHandler by lazy { ChallengeApiErrorHandlerImpl() }
}
