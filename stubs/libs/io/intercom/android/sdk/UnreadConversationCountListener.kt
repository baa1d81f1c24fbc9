// Local stand-in for the Intercom Android SDK's UnreadConversationCountListener, used because the
// real library can't be had here. Only the member the app calls.
package io.intercom.android.sdk

fun interface UnreadConversationCountListener {
    fun onCountUpdate(unreadCount: Int)
}
