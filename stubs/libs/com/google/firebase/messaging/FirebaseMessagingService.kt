// Local stand-in for Firebase Cloud Messaging's FirebaseMessagingService, used because the real
// service and library can't be had here. Only the members the app calls or overrides. Nothing
// delivers messages by itself: a caller (a test) invokes onMessageReceived / onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {
    }

    open fun onNewToken(token: String) {
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
