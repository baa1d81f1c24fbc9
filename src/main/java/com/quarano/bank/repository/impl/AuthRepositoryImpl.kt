/*
 * Implements the authentication repository by chaining Rx calls to the auth and push APIs with
 * writes to local user preferences, app preferences and the database. Login and challenge
 * completion follow the same path: a server call, then loadUser, which fetches the profile and
 * stores the user and Intercom keys, then Intercom support initialisation. Logout runs in a fixed
 * order: server logout, device-token removal, local clears, then Intercom logout and cookie
 * removal. API and preference dependencies come from AppManager the first time a method touches
 * them, so AppManager must be set up before any method here is called.
 */
package com.quarano.bank.repository.impl

import android.app.Application
import android.webkit.CookieManager
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.database.DatabaseManager
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.User
import com.quarano.bank.network.api.manager.AuthApi
import com.quarano.bank.network.api.manager.PushApi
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
import com.quarano.bank.network.api.requests.pushes.RemoveDeviceTokenRequest
import com.quarano.bank.network.api.responses.AuthenticatorSetupResponse
import com.quarano.bank.network.api.responses.LoadCountriesResponse
import com.quarano.bank.network.api.responses.LoadInfoForWebLoginResponse
import com.quarano.bank.network.api.responses.LoadReferralCountResponse
import com.quarano.bank.network.api.responses.LoginResponse
import com.quarano.bank.network.api.responses.SerializableIntercomKeys
import com.quarano.bank.network.api.responses.SwitchAuthTypeResponse
import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.network.errors.exceptions.auth.TwoFactorAuthNeededException
import com.quarano.bank.network.errors.managers.ChallengeApiErrorHandler
import com.quarano.bank.network.errors.managers.LoginApiErrorHandler
import com.quarano.bank.network.errors.managers.RegistrationApiErrorHandler
import com.quarano.bank.network.errors.managers.UserApiErrorHandler
import com.quarano.bank.preferences.AppPreferences
import com.quarano.bank.preferences.UserPreferences
import com.quarano.bank.repository.AuthRepository
import com.quarano.bank.ui.splash.use_cases.InitIntercomSupportUseCase
import com.quarano.bank.ui.splash.use_cases.InitIntercomSupportUseCaseImpl
import io.intercom.android.sdk.Intercom
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response

class AuthRepositoryImpl(application: Application) : AuthRepository {

    /**
     * Lazy, so AppManager is read when a method first builds a chain that uses this field, not
     * when the repository is constructed.
     */
    private val authApi: AuthApi by lazy { AppManager.apiManager.authApi }
    private val pushApi: PushApi by lazy { AppManager.apiManager.pushApi }
    private val userPreferences: UserPreferences by lazy { AppManager.preferencesManager.userPreferences }
    private val appPreferences: AppPreferences by lazy { AppManager.preferencesManager.appPreferences }
    private val databaseManager: DatabaseManager by lazy { AppManager.databaseManager }

    private val userApiErrorHandler: UserApiErrorHandler by lazy { AppManager.apiManager.apiErrorHandlerManager.userApiErrorHandler }
    private val registrationApiErrorHandler: RegistrationApiErrorHandler by lazy { AppManager.apiManager.apiErrorHandlerManager.registrationApiErrorHandler }
    private val loginApiErrorHandler: LoginApiErrorHandler by lazy { AppManager.apiManager.apiErrorHandlerManager.loginApiErrorHandler }
    private val challengeApiErrorHandler: ChallengeApiErrorHandler by lazy { AppManager.apiManager.apiErrorHandlerManager.challengeApiErrorHandler }

    /**
     * Created eagerly in the constructor with the application, unlike the lazily resolved fields
     * above.
     */
    private val initSupportUseCase: InitIntercomSupportUseCase = InitIntercomSupportUseCaseImpl(application)

    override fun isFirstTimeOpened(): Single<Boolean> {
        return appPreferences.isFirstTimeOpened()
    }

    override fun setAppOpened(): Completable {
        return appPreferences.setAppOpened()
    }

    /**
     * Each later step is subscribed only if the previous one completes, so a two-factor response
     * stops the chain before loadUser and Intercom initialisation. loadUser() itself is called
     * while the chain is built, not when it is subscribed.
     */
    override fun login(login: String, password: String): Completable {
        return authApi.login(LoginRequest(login, password))
            .flatMapCompletable(::checkIfTwoFactorNeeded)
            .andThen(loadUser().ignoreElement())
            .andThen(initSupportUseCase.execute())
    }

    // 200 means a second factor is required, 204 means the login is complete
    private fun checkIfTwoFactorNeeded(response: Response<LoginResponse>) =
        when {
            // Example: a 200 fails with TwoFactorAuthNeededException, which carries the possibly
            // null body so the caller can continue with a challenge. A 204 completes. Any other
            // code, such as 401, goes to the login error handler with the error body text.
            response.code() == 200 -> Completable.error(TwoFactorAuthNeededException(response.body()))
            response.code() != 204 -> loginApiErrorHandler.handleError(ApiException(response.errorBody()?.string(), response.code(), RuntimeException("Login Exception")))
            else -> Completable.complete()
        }

    /**
     * The registration handler returns a Single, and ignoreElement turns it into the Completable
     * that onErrorResumeNext needs here.
     */
    override fun signUp(login: String, password: String, countryCode: String, nickname: String, referral: String?): Completable =
        authApi.register(SignUpRequest(login, password, countryCode, nickname, referral))
            .onErrorResumeNext { registrationApiErrorHandler.handleError<Any>(it).ignoreElement() }

    override fun getApiToken(): Single<String> {
        return userPreferences.getApiToken()
    }

    override fun getRefreshToken(): Single<String> {
        return userPreferences.getRefreshToken()
    }

    override fun loadCountries(): Single<LoadCountriesResponse> {
        return authApi.loadCountries()
    }

    override fun resetPassword(email: String): Completable {
        return authApi.resetPassword(RestorePasswordRequest(email))
    }

    override fun getLocalUser(): Single<User> {
        return userPreferences.getUser()
    }

    override fun getIntercomKeys(): Single<SerializableIntercomKeys> {
        return userPreferences.getIntercomData()
    }

    /**
     * The response is passed down the chain with toSingleDefault, so the user is saved first, then
     * the Intercom keys, and finally the user is taken from the same response. A null user makes
     * the !! throw, and that error also ends up in the handler.
     */
    override fun loadUser(): Single<User> {
        return authApi.loadUser()
            .flatMap {
                userPreferences.saveUser(it.user!!).toSingleDefault(it)
            }
            .flatMap {
                userPreferences.saveIntercomData(it.intercomKeys).toSingleDefault(it)
            }
            .map {
                it.user
            }
            .cast(User::class.java)
            .onErrorResumeNext {
                userApiErrorHandler.handleUserError(it)
            }
    }

    /**
     * If the server logout fails, the later steps never run and no local data is cleared. The
     * Intercom logout and cookie steps run after toMainThread is applied to the chain.
     */
    override fun logout(): Completable {
        return authApi.logout()
            .andThen(removeDeviceToken())
            .andThen(userPreferences.clearAll())
            .andThen(databaseManager.clearAll())
            .toMainThread()
            .andThen(Completable.fromAction { Intercom.client().logout() })
            .andThen(Completable.fromAction { clearCookies() })
    }

    /**
     * Reads the device id from user preferences, so in logout it must run before
     * userPreferences.clearAll, which comes later in the chain.
     */
    private fun removeDeviceToken(): Completable {
        return userPreferences.getDeviceId()
            .flatMapCompletable { pushApi.removeDeviceToken(RemoveDeviceTokenRequest(it)) }
    }

    /**
     * Does the same local teardown as logout but skips the server logout and device-token removal,
     * so it needs no network call.
     */
    override fun logoutLocal(): Completable {
        return userPreferences.clearAll()
            .andThen(databaseManager.clearAll())
            .toMainThread()
            .andThen(Completable.fromAction { Intercom.client().logout() })
            .andThen(Completable.fromAction { clearCookies() })
    }

    /**
     * The removal callback is empty, so the Completable that wraps this completes once removal is
     * requested, without waiting for it to finish.
     */
    private fun clearCookies() {
        CookieManager.getInstance()
            .removeAllCookies {

            }
    }

    override fun savePassword(passwordHash: String): Completable {
        return userPreferences.setPassword(passwordHash)
    }

    override fun getPassword(): Single<String> {
        return userPreferences.getPassword()
    }

    override fun clearUser(): Completable {
        return userPreferences.clearAll()
    }

    /**
     * Sends the stored refresh token to the server. The server response is not saved anywhere in
     * this method.
     */
    override fun refreshToken(): Completable {
        return userPreferences.getRefreshToken()
            .flatMapCompletable {
                authApi.refreshToken(RefreshTokenRequest(it))
            }
    }

    override fun createChallenge(actionId: String): Single<LoginResponse> {
        return authApi.createChallenge(CreateChallengeRequest(actionId))
    }

    /**
     * Any error from the repeat request is passed to the challenge error handler.
     */
    override fun repeatChallenge(challengeId: String): Completable {
        return authApi.repeatChallenge(RepeatChallengeRequest(challengeId))
            .onErrorResumeNext { challengeApiErrorHandler.handleError(it) }
    }

    /**
     * The onErrorResumeNext at the end also catches failures from loadUser and Intercom
     * initialisation, so the challenge handler sees those errors as well.
     */
    override fun completeChallenge(challengeId: String, code: String): Completable {
        return authApi.completeChallenge(CompleteChallengeRequest(challengeId, code))
            .andThen(loadUser().ignoreElement())
            .andThen(initSupportUseCase.execute())
            .onErrorResumeNext { challengeApiErrorHandler.handleError(it) }
    }

    override fun loadSetupAuthenticatorData(): Single<AuthenticatorSetupResponse> {
        return authApi.loadAuthenticatorSetupData()
    }

    override fun setupAuthenticator(code: String): Completable {
        return authApi.setupAuthenticator(SetupAuthenticatorRequest(code))
    }

    override fun switchAuthType(challengeId: String, type: String): Single<SwitchAuthTypeResponse> {
        return authApi.switchAuthType(SwitchChallengeRequest(challengeId, type))
    }

    override fun loadSelectedCurrency(): Single<String> {
        return userPreferences.getSelectedCurrency()
    }

    /**
     * The server is updated first, and the currency is stored locally only if that request
     * succeeds.
     */
    override fun setSelectedCurrency(currency: String): Completable {
        return authApi.updateSelectedCurrency(UpdateSelectedCurrencyRequest(currency))
            .andThen(userPreferences.setSelectedCurrency(currency))
    }

    override fun loadInfoForWebLogin(code: String): Single<LoadInfoForWebLoginResponse> {
        return authApi.loadInfoForWebLogin(code)
    }

    override fun loginClientOnWeb(code: String): Completable {
        return authApi.loginClientOnWeb(LoginOnWebRequest(code))
    }

    override fun loadReferralData(): Single<LoadReferralCountResponse> {
        return authApi.loadReferralData()
    }
}
