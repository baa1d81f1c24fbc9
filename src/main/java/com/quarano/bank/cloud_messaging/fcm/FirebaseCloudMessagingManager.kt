/*
 * Receives incoming push messages and refreshed push tokens from the messaging service.
 */
package com.quarano.bank.cloud_messaging.fcm

import com.google.firebase.messaging.RemoteMessage

interface FirebaseCloudMessagingManager {

    fun notifyOnNewCloudMessage(message: RemoteMessage)
    fun notifyTokenUpdated(token: String)
}
