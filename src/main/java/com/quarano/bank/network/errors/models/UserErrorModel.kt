/*
 * Throwable carrying a server error code, with checks that treat two codes as bad credentials and
 * one as a wait timeout.
 */
package com.quarano.bank.network.errors.models

private const val INCORRECT_CREDENTIALS_CODE = "AU-FAILED_LOGIN"
private const val INCORRECT_EMAIL = "AU-INVALID_EMAIL"
private const val WAIT_TIMEOUT = "AU-WAIT_TIMEOUT"
class UserErrorModel(val id: String): Throwable() {

    fun isIncorrectCredentials() = id == INCORRECT_CREDENTIALS_CODE || id == INCORRECT_EMAIL

    fun isWaitTimeout() = id == WAIT_TIMEOUT
}
