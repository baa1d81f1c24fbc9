/*
 * Requests a challenge for an action id, returning the login response.
 */
package com.quarano.bank.ui.send.send_confirm.use_cases

import com.quarano.bank.network.api.responses.LoginResponse

import io.reactivex.Single

interface CreateChallengeUseCase {

    fun execute(actionId:String): Single<LoginResponse>

}
