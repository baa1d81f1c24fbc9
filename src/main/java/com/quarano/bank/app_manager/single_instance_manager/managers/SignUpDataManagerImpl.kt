/*
 * Holds sign-up form state in memory between screens and submits it through the auth repository.
 * loadCountries must finish before selectCountryCode can match anything, since both read the
 * cached list. The email step also proposes a nickname until the user picks one.
 */
package com.quarano.bank.app_manager.single_instance_manager.managers

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.models.Country
import com.quarano.bank.repository.AuthRepository

import io.reactivex.Completable
import io.reactivex.Single

class SignUpDataManagerImpl: SignUpDataManager {
    private var countries: List<Country>? = null
    override var country: Country? = null
    override var email: String? = null
    override var password: String? = null
    private var isNicknameChanged = false
    override var nickname: String? = null
    override var referral: String? = null

    private val authRepository: AuthRepository = AppManager.repositoryManager.authRepository


    override fun loadCountries(): Single<List<Country>> {
        // After the first success, the cached list is returned without a new request.
        return countries?.let { Single.just(it) }?: authRepository.loadCountries()
            .doOnSuccess {
                // Prefer the detected country, otherwise fall back to the first one
                country = it.detectedCountry?.let { detectedCountry ->
                    it.countries?.firstOrNull { (it.code == detectedCountry) }
                }?: it.countries?.firstOrNull()
                countries = it.countries
            }
            .map { it.countries }
    }

    override fun isCountriesLoaded(): Boolean {
        return countries != null
    }

    override fun selectEmail(email: String) {
        this.email = email
        if(!isNicknameChanged || nickname.isNullOrEmpty()) {
            nickname = email.substringBefore("@").capitalize()
        }
    }

    override fun selectPassword(password: String) {
        this.password = password
    }

    override fun selectNickname(nickname: String) {
        isNicknameChanged = true
        this.nickname = nickname
    }

    override fun selectCountryCode(countryCode: String) {
        // Unknown codes, or a call made before countries load, leave the selection unchanged.
        countries?.firstOrNull { it.code == countryCode }?.let {
            country = it
        }
    }

    override fun signUp(): Completable {
        // Each missing field yields the same error, while referral is optional and passed as is.
        email ?: return Completable.error(Throwable("Empty data"))
        password ?: return Completable.error(Throwable("Empty data"))
        val countryLocal = country ?: return Completable.error(Throwable("Empty data"))
        nickname ?: return Completable.error(Throwable("Empty data"))
        return authRepository.signUp(email!!, password!!, countryLocal.code, nickname!!, referral)
    }
}
