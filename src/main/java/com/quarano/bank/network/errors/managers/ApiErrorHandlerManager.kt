/*
 * Groups the four error handlers, one per kind of request, behind one object.
 */
package com.quarano.bank.network.errors.managers

interface ApiErrorHandlerManager {
    val userApiErrorHandler: UserApiErrorHandler
    val registrationApiErrorHandler: RegistrationApiErrorHandler
    val loginApiErrorHandler: LoginApiErrorHandler
    val challengeApiErrorHandler: ChallengeApiErrorHandler
}
