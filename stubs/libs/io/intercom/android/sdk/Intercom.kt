// Local stand-in for the Intercom Android SDK's Intercom client, used because the real service
// and library can't be had here. Only the members the app calls; it shows no UI and records what
// it was handed, in memory, for tests to read.
package io.intercom.android.sdk

import android.app.Application
import io.intercom.android.sdk.identity.Registration

class Intercom private constructor(val apiKey: String, val appId: String) {

    enum class Visibility { VISIBLE, GONE }

    var visibility = Visibility.VISIBLE
        private set
    var messengerPadding = 0
        private set
    var hash: String? = null
        private set
    var registration: Registration? = null
        private set
    var userAttributes: UserAttributes? = null
        private set
    var messengerShownCount = 0
        private set

    fun setInAppMessageVisibility(visibility: Visibility) {
        this.visibility = visibility
    }

    fun setBottomPadding(padding: Int) {
        messengerPadding = padding
    }

    fun setUserHash(hash: String?) {
        this.hash = hash
    }

    fun registerIdentifiedUser(registration: Registration) {
        this.registration = registration
    }

    fun updateUser(userAttributes: UserAttributes) {
        this.userAttributes = userAttributes
    }

    fun displayMessenger() {
        messengerShownCount++
    }

    private val unreadListeners = mutableListOf<UnreadConversationCountListener>()

    /** Unread support conversations; a test sets it, and the listeners hear the new count. */
    var unreadConversationCount = 0
        set(value) {
            field = value
            unreadListeners.toList().forEach { it.onCountUpdate(value) }
        }

    fun addUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        unreadListeners.add(listener)
    }

    fun removeUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        unreadListeners.remove(listener)
    }

    /** Forgets the user, as the real logout does. */
    fun logout() {
        hash = null
        registration = null
        userAttributes = null
    }

    companion object {
        @Volatile
        private var client: Intercom? = null

        @JvmStatic
        fun initialize(application: Application, apiKey: String, appId: String) {
            client = Intercom(apiKey, appId)
        }

        /** Like the real SDK, this throws until initialize has been called. */
        @JvmStatic
        fun client(): Intercom =
            client ?: throw IllegalStateException("Please call Intercom.initialize() before requesting the client.")
    }
}
