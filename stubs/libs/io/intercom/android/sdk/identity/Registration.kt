// Local stand-in for the Intercom Android SDK's Registration, used because the real library can't
// be had here. Only the members the app calls, plus read access for tests.
package io.intercom.android.sdk.identity

class Registration private constructor() {

    var userId: String? = null
        private set

    fun withUserId(userId: String): Registration = apply { this.userId = userId }

    companion object {
        @JvmStatic
        fun create(): Registration = Registration()
    }
}
