/*
 * Receives Firebase pushes and token refreshes. Messages the Intercom push client recognises are
 * handed to it. Other messages are shown as a system notification only when they carry both a
 * title and a body, and the manager is then told about them. Tapping the notification starts
 * MainActivity with the type id as the intent action. New tokens go to Intercom first and then to
 * the manager, which sends them to the backend.
 */
package com.quarano.bank.cloud_messaging.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.cloud_messaging.notifications.NotificationType
import com.quarano.bank.ui.main.MainActivity
import io.intercom.android.sdk.push.IntercomPushClient
import java.util.UUID

class FirebaseCloudMessagingService : FirebaseMessagingService() {

    private val cloudMessagingManager: FirebaseCloudMessagingManager =
        AppManager.cloudMessagingManager

    private val intercomPushClient = IntercomPushClient()

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        if (intercomPushClient.isIntercomPush(message.data)) {
            intercomPushClient.handlePush(application, message.data)
        } else {
            // The type is read from the "type" data key here, while the broadcast receiver reads
            // "notification_type_id" from its own intent.
            val pointPushNotificationType =
                NotificationType.of(message.data["type"])

            val notification = message.notification
            val title = notification?.title
            val body = notification?.body

            // Data-only messages, or ones missing a title or body, are dropped without a
            // notification and without notifying the manager.
            if (title != null && body != null) {
                showNotification(title, body, pointPushNotificationType)
                cloudMessagingManager.notifyOnNewCloudMessage(message)
            }
        }
    }

    private fun showNotification(
        title: String,
        message: String,
        notificationType: NotificationType
    ) {

        val notificationManager =
            applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager


        // Channels exist only from API 26 on. The channel id is the package name, matching the id
        // given to the builder below. Creating a channel that already exists updates its name and
        // description and does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = packageName
            val channelName = packageName
            val channelDescription = packageName
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(channelId, channelName, importance)
            mChannel.description = channelDescription
            notificationManager.createNotificationChannel(mChannel)
        }

        // The vibrate pattern waits 1000 ms, then vibrates 1000 ms; the lights are on 3000 ms and
        // off 3000 ms. From API 26 on, the channel's settings take precedence over these.
        val notificationBuilder =
            NotificationCompat.Builder(applicationContext, packageName)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(longArrayOf(1000, 1000))
                .setLights(resources.getColor(R.color.colorAccent, null), 3000, 3000)
                .setAutoCancel(true)

        val mainActivityIntent = Intent(this, MainActivity::class.java).apply {
            val bundle = Bundle()
            // The type id travels as the intent action; the bundle under "screen_data" is empty
            // here.
            action = notificationType.id
            // A running main screen is brought to the top and gets the type through onNewIntent.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("screen_data", bundle)
        }

        // With request code 0, the pending intent is reused whenever the intents match. Because
        // the action holds the type id, each type gets its own pending intent. Flags 0 keep the
        // extras of an existing one.
        val resultPendingIntent = PendingIntent.getActivity(
            this, 0 /*Request code*/, mainActivityIntent,
            0
        )
        notificationBuilder.setContentIntent(resultPendingIntent)

        // A random UUID's hash gives an id that is very likely distinct, so each notification is
        // posted separately instead of replacing the last one.
        val notificationId = UUID.randomUUID().hashCode()
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Intercom receives the token before the manager, which sends it to the backend only if an
        // API token exists.
        intercomPushClient.sendTokenToIntercom(application, token)
        cloudMessagingManager.notifyTokenUpdated(token)
    }
}
