/*
 * Declares app-wide settings: onboarding state, locale, whether to show the card pre-order prompt,
 * and sending a card pre-order.
 */
package com.quarano.bank.repository

import com.quarano.bank.network.api.responses.PreOrderCardResponse

import io.reactivex.Completable
import io.reactivex.Single

interface GeneralRepository {

    fun isOnboardingPassed(): Single<Boolean>

    fun setOnboardingPassed() : Completable

    fun setLocale(locale: String): Completable

    fun getLocale(): Single<String>

    fun setShouldShowPreOrderCard(shouldShow: Boolean): Completable
    fun shouldShowPreOrderCard(): Single<Boolean>

    fun preOrderCard(
        countryCode: String,
        firstName: String,
        lastName: String,
        phone: String
    ): Single<PreOrderCardResponse>

}
