/*
 * Declares the account and session contract: sign-up, password reset, password login, an action
 * challenge flow, web login, token access and locally kept user, password, currency and
 * first-launch data. Each call is reactive: a Completable reports only success or error, while a
 * Single delivers one value or an error. The challenge calls after createChallenge take a
 * challengeId string, not the actionId that createChallenge receives.
 */
package com.quarano.bank.repository

import com.quarano.bank.models.User
import com.quarano.bank.network.api.responses.AuthenticatorSetupResponse
import com.quarano.bank.network.api.responses.LoadCountriesResponse
import com.quarano.bank.network.api.responses.LoadInfoForWebLoginResponse
import com.quarano.bank.network.api.responses.LoadReferralCountResponse
import com.quarano.bank.network.api.responses.LoginResponse
import com.quarano.bank.network.api.responses.SerializableIntercomKeys
import com.quarano.bank.network.api.responses.SwitchAuthTypeResponse

import io.reactivex.Completable
import io.reactivex.Single

interface AuthRepository {

    /**
     * Only referral is nullable, so a sign-up can be sent without one while login, password,
     * country code and nickname must always be given.
     */
    fun signUp(login: String, password: String, countryCode: String, nickname: String, referral: String?): Completable

    fun resetPassword(email: String): Completable

    fun login(login: String, password: String): Completable

    fun createChallenge(actionId: String): Single<LoginResponse>

    fun repeatChallenge(challengeId: String): Completable

    fun switchAuthType(challengeId: String, type: String): Single<SwitchAuthTypeResponse>

    fun completeChallenge(challengeId: String, code: String): Completable

    fun savePassword(passwordHash: String): Completable

    fun getPassword(): Single<String>

    fun setAppOpened(): Completable

    fun isFirstTimeOpened(): Single<Boolean>

    fun logout(): Completable

    fun logoutLocal(): Completable

    fun loginClientOnWeb(code: String): Completable

    fun loadInfoForWebLogin(code: String): Single<LoadInfoForWebLoginResponse>

    fun loadUser(): Single<User>

    fun getLocalUser(): Single<User>

    fun clearUser(): Completable

    fun loadCountries() : Single<LoadCountriesResponse>

    /**
     * refreshToken yields no value, so the current tokens can only be read back through
     * getApiToken and getRefreshToken.
     */
    fun refreshToken() : Completable

    fun getApiToken(): Single<String>

    fun getRefreshToken(): Single<String>

    fun getIntercomKeys(): Single<SerializableIntercomKeys>

    fun setupAuthenticator(code: String): Completable

    fun loadSetupAuthenticatorData(): Single<AuthenticatorSetupResponse>

    fun loadSelectedCurrency(): Single<String>

    fun setSelectedCurrency(currency: String): Completable

    fun loadReferralData(): Single<LoadReferralCountResponse>
}
