/*
 * Contract for collecting sign-up fields step by step, loading the country list, and submitting
 * the gathered data as one sign-up call.
 */
package com.quarano.bank.app_manager.single_instance_manager.managers

import com.quarano.bank.models.Country

import io.reactivex.Completable
import io.reactivex.Single

interface SignUpDataManager {
    fun loadCountries(): Single<List<Country>>
    fun isCountriesLoaded(): Boolean
    val country: Country?
    fun selectEmail(email: String)
    val email: String?
    fun selectPassword(password: String)
    val password: String?
    fun selectNickname(nickname: String)
    val nickname: String?
    var referral: String?
    fun selectCountryCode(countryCode: String)
    fun signUp(): Completable
}
