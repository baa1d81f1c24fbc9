/*
 * Declares the Retrofit endpoints for sign-up, login, token refresh, verification challenges,
 * web-session login, user and referral data, currency and country settings, and authenticator
 * setup. Each call returns an RxJava Single or Completable that sends its request only when
 * subscribed. Paths carry no leading slash, so they resolve under the base URL's own path. The
 * interface keeps no state, and nothing here adds auth headers.
 */
package com.quarano.bank.network.api.manager

import com.quarano.bank.network.api.requests.auth.CompleteChallengeRequest
import com.quarano.bank.network.api.requests.auth.CreateChallengeRequest
import com.quarano.bank.network.api.requests.auth.LoginOnWebRequest
import com.quarano.bank.network.api.requests.auth.LoginRequest
import com.quarano.bank.network.api.requests.auth.RefreshTokenRequest
import com.quarano.bank.network.api.requests.auth.RepeatChallengeRequest
import com.quarano.bank.network.api.requests.auth.RestorePasswordRequest
import com.quarano.bank.network.api.requests.auth.SetupAuthenticatorRequest
import com.quarano.bank.network.api.requests.auth.SignUpRequest
import com.quarano.bank.network.api.requests.auth.SwitchChallengeRequest
import com.quarano.bank.network.api.requests.auth.UpdateSelectedCurrencyRequest
import com.quarano.bank.network.api.responses.AuthenticatorSetupResponse
import com.quarano.bank.network.api.responses.LoadCountriesResponse
import com.quarano.bank.network.api.responses.LoadInfoForWebLoginResponse
import com.quarano.bank.network.api.responses.LoadReferralCountResponse
import com.quarano.bank.network.api.responses.LoadUserResponse
import com.quarano.bank.network.api.responses.LoginResponse
import com.quarano.bank.network.api.responses.SwitchAuthTypeResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    /**
     * A Completable discards any response body. It only reports success, or an error for a failed
     * or non-2xx call.
     */
    @POST("v3/auth/logout")
    fun logout(): Completable

    @POST("v3/auth/register")
    fun register(@Body request: SignUpRequest): Completable

    /**
     * Wrapping the body in Response keeps a non-2xx reply from failing the Single, so the caller
     * can read the status code, headers and error body itself.
     */
    @POST("v3/auth/login")
    fun login(@Body request: LoginRequest): Single<Response<LoginResponse>>

    @POST("v3/auth/token/refresh")
    fun refreshToken(@Body body: RefreshTokenRequest): Completable

    @POST("v3/auth/login/app/session")
    fun loginClientOnWeb(@Body body: LoginOnWebRequest): Completable

    /**
     * Same LoginResponse type as login, but unwrapped, so a non-2xx reply surfaces as an error
     * instead of a value.
     */
    @POST("v3/auth/challenge/create")
    fun createChallenge(@Body request: CreateChallengeRequest): Single<LoginResponse>

    @POST("v3/auth/challenge/repeat")
    fun repeatChallenge(@Body request: RepeatChallengeRequest): Completable

    @POST("v3/auth/restore")
    fun resetPassword(@Body request: RestorePasswordRequest): Completable

    @POST("v3/auth/challenge/check")
    fun completeChallenge(@Body request: CompleteChallengeRequest): Completable

    @POST("v3/auth/challenge/switch")
    fun switchAuthType(@Body request: SwitchChallengeRequest): Single<SwitchAuthTypeResponse>

    @GET("v3/auth/user")
    fun loadUser(): Single<LoadUserResponse>

    @GET("v3/auth/referral/get-data")
    fun loadReferralData(): Single<LoadReferralCountResponse>

    @POST("v3/auth/settings/currency")
    fun updateSelectedCurrency(@Body request: UpdateSelectedCurrencyRequest): Completable

    @GET("v3/auth/countries")
    fun loadCountries(): Single<LoadCountriesResponse>

    /**
     * Shares its path with loginClientOnWeb: this GET passes the code as a query parameter, while
     * the POST sends a LoginOnWebRequest body.
     */
    @GET("v3/auth/login/app/session")
    fun loadInfoForWebLogin(@Query("code") code: String): Single<LoadInfoForWebLoginResponse>

    @GET("v3/auth/settings/mfa/totp/setup")
    fun loadAuthenticatorSetupData(): Single<AuthenticatorSetupResponse>

    /**
     * Same path as loadAuthenticatorSetupData, but this POST sends a body rather than reading
     * data.
     */
    @POST("v3/auth/settings/mfa/totp/setup")
    fun setupAuthenticator(@Body request: SetupAuthenticatorRequest): Completable
}
