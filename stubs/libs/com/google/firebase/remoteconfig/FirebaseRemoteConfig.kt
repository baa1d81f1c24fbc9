// Local stand-in for Firebase Remote Config (FirebaseRemoteConfig), used because the real service
// and library can't be had here. Only the members the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File

/**
 * Values come from a JSON object file: the path in system property "stubs.remoteConfig", default
 * "stubs/remote_config.json" relative to the working directory. A string value is returned as is,
 * any other JSON value as its JSON text. activate() and fetch() both (re)read the file, as if the
 * values had been fetched on an earlier run; a missing file means no values, an unreadable one
 * fails the task.
 */
class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var values: Map<String, String> = emptyMap()

    fun activate(): Task<Boolean> = load()?.let { Tasks.forException<Boolean>(it) } ?: Tasks.forResult(true)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> =
        load()?.let { Tasks.forException<Void>(it) } ?: Tasks.forResult<Void>(null)

    /** The value for key, or "" when there is none, like the real default. */
    fun getString(key: String): String = values[key] ?: ""

    private fun load(): Exception? = try {
        val file = File(System.getProperty("stubs.remoteConfig") ?: "stubs/remote_config.json")
        values = if (!file.isFile) emptyMap() else JsonParser().parse(file.readText()).asJsonObject
            .entrySet().associate { (key, value) ->
                key to if (value.isJsonPrimitive) value.asString else value.toString()
            }
        null
    } catch (e: Exception) {
        e
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
