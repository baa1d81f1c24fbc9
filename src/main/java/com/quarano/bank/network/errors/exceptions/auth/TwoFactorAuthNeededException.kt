/*
 * Carries an optional login response so that handlers can read its challenge and methods; both
 * getters return null when no response was given.
 */
package com.quarano.bank.network.errors.exceptions.auth

import com.quarano.bank.network.api.responses.LoginChallenge
import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.network.api.responses.LoginResponse

class TwoFactorAuthNeededException(private val data: LoginResponse?) : Exception() {

    fun getChallenge(): LoginChallenge? {
        return data?.let { it.challenge }
    }

    fun getMethods(): List<LoginMethod>? {
        return data?.let { it.methods }
    }
}
