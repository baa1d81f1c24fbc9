/*
 * Configures the Intercom client for the local user from three Singles joined by zipTripleSingles:
 * the stored user, the Intercom keys and the current push token. After toMainThread, the success
 * handler sets up Intercom, and ignoreElement leaves callers only completion or an error.
 */
package com.quarano.bank.ui.splash.use_cases

import android.app.Application

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.extentions.zipTripleSingles
import com.quarano.bank.models.User

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import io.intercom.android.sdk.push.IntercomPushClient
import io.reactivex.Completable

class InitIntercomSupportUseCaseImpl(private val application: Application?) : InitIntercomSupportUseCase {

    private val retrieveCurrentPushTokenUseCase: RetrieveCurrentPushTokenUseCase = RetrieveCurrentPushTokenUseCaseImpl()

    override fun execute(): Completable {
        val authRepository = AppManager.repositoryManager.authRepository

        return zipTripleSingles(authRepository.getLocalUser(), authRepository.getIntercomKeys(), retrieveCurrentPushTokenUseCase.execute()) { user, keys, pushToken ->
            Triple(user, keys, pushToken)
        }
            .toMainThread()
            .doOnSuccess { (user, keys, pushToken) ->
                Intercom.client().setBottomPadding(AppManager.context.resources.getDimensionPixelSize(R.dimen.intercom_messages_offset))
                Intercom.client().setUserHash(keys.hash)
                // The email serves as the Intercom user id, matching withUserId in
                // updateUserAttributes.
                Intercom.client().registerIdentifiedUser(Registration.create().withUserId(user.email))
                updateUserAttributes(user)
                // With a null application the push token is silently not sent, yet the Completable
                // still completes.
                application?.let { nonNullApp -> IntercomPushClient().sendTokenToIntercom(nonNullApp, pushToken) }
            }.ignoreElement()
    }

    /**
     * Pushes nickname and email to Intercom; the email doubles as user id.
     */
    private fun updateUserAttributes(user: User) {
        val userAttributes = UserAttributes.Builder()
            .withName(user.nickname)
            .withEmail(user.email)
            .withUserId(user.email)
            .build()
        Intercom.client().updateUser(userAttributes)
    }
}
