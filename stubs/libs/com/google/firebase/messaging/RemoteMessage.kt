// Local stand-in for Firebase Cloud Messaging's RemoteMessage, used because the real service and
// library can't be had here. Only the members the app calls, plus a constructor to build one.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {

    class Notification(val title: String?, val body: String?)
}
