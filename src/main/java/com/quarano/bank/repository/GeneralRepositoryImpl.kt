/*
 * Implements GeneralRepository by forwarding each call unchanged to either the general API or one
 * of two preference stores, all reached through AppManager. No method adds logic or state of its
 * own; the results are the delegate's own Single or Completable. The three fields are lazy, so
 * AppManager's managers are first touched by the first call that needs them, not when the
 * repository is built.
 */
package com.quarano.bank.repository

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.network.api.requests.PreOrderCardRequest
import com.quarano.bank.network.api.responses.PreOrderCardResponse

import io.reactivex.Completable
import io.reactivex.Single

class GeneralRepositoryImpl : GeneralRepository {

    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still initialize the
     * field once.
     */
    private val generalApi by lazy {
        AppManager.apiManager.generalApi
    }

    private val userPreferences by lazy {
        AppManager.preferencesManager.userPreferences
    }

    private val appPreferences by lazy {
        AppManager.preferencesManager.appPreferences
    }

    /**
     * The pre-order flag is read from and written to user preferences, whereas onboarding and
     * locale go to app preferences.
     */
    override fun shouldShowPreOrderCard(): Single<Boolean> {
        return userPreferences.shouldShowPreOrderCard()
    }

    override fun setShouldShowPreOrderCard(shouldShow: Boolean): Completable {
        return userPreferences.setShouldShowPreOrderCard(shouldShow)
    }

    override fun preOrderCard(
        countryCode: String,
        firstName: String,
        lastName: String,
        phone: String
    ): Single<PreOrderCardResponse> {
        // The four arguments are packed positionally into PreOrderCardRequest in the order
        // received, so swapping parameters here would silently misfile them.
        return generalApi.preOrderCard(
            PreOrderCardRequest(
                countryCode,
                firstName,
                lastName,
                phone
            )
        )
    }

    /**
     * The default deprecation level is a warning, so callers still compile and this call still
     * forwards to app preferences.
     */
    @Deprecated("No onboarding for now because of BL for balances")
    override fun isOnboardingPassed(): Single<Boolean> {
        return appPreferences.isOnboardingPassed()
    }

    @Deprecated("No onboarding for now because of BL for balances")
    override fun setOnboardingPassed(): Completable {
        return appPreferences.setOnboardingPassed()
    }

    override fun setLocale(locale: String): Completable {
        return appPreferences.setLocale(locale)
    }

    override fun getLocale(): Single<String> {
        return appPreferences.getLocale()
    }


}
