// Local stand-in for Firebase Instance ID's InstanceIdResult, used because the real library can't
// be had here. Only the members the app calls.
package com.google.firebase.iid

interface InstanceIdResult {
    val token: String
}
