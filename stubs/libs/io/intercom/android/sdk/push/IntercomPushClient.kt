// Local stand-in for the Intercom Android SDK's IntercomPushClient, used because the real service
// and library can't be had here. Only the members the app calls; it shows no notification and
// records the last push and token it was handed, in memory, for tests to read.
package io.intercom.android.sdk.push

import android.app.Application

class IntercomPushClient {

    /** An Intercom push carries "receiver" = "intercom_sdk" in its data. */
    fun isIntercomPush(data: Map<String, String>): Boolean = data["receiver"] == "intercom_sdk"

    fun handlePush(application: Application, data: Map<String, String>) {
        lastPush = data
    }

    fun sendTokenToIntercom(application: Application, token: String) {
        lastToken = token
    }

    companion object {
        @Volatile
        var lastPush: Map<String, String>? = null
            private set

        @Volatile
        var lastToken: String? = null
            private set
    }
}
