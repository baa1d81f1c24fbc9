/*
 * Turns a Firebase message's string data map into one JSON string, nesting each value that parses
 * as JSON and keeping the rest as plain strings.
 */
package com.quarano.bank.cloud_messaging.fcm

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser

val RemoteMessage.jsonData: String
    get() {
        val json = JsonObject()
        val parser = JsonParser()
        this.data.keys.forEach { key ->
            val stringValue = this.data[key]
            // A value the parser rejects falls back to a string property, so one malformed value
            // does not fail the whole conversion.
            try {
                json.add(key, parser.parse(stringValue))
            } catch (ex: java.lang.Exception) {
                json.addProperty(key, stringValue)
            }
        }
        return json.toString()
    }
