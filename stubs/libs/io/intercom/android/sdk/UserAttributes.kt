// Local stand-in for the Intercom Android SDK's UserAttributes, used because the real library
// can't be had here. Only the members the app calls, plus read access for tests.
package io.intercom.android.sdk

class UserAttributes private constructor(val name: String?, val email: String?, val userId: String?) {

    class Builder {
        private var name: String? = null
        private var email: String? = null
        private var userId: String? = null

        fun withName(name: String?): Builder = apply { this.name = name }

        fun withEmail(email: String?): Builder = apply { this.email = email }

        fun withUserId(userId: String?): Builder = apply { this.userId = userId }

        fun build(): UserAttributes = UserAttributes(name, email, userId)
    }
}
