/*
 * Parses stored JSON into an Environment via Gson; malformed JSON throws, and AppManager's error
 * fallback then catches it.
 */
package com.quarano.bank.app_manager

import com.google.gson.Gson
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment

import io.reactivex.functions.Function

class EnvironmentParser(private val gson: Gson) : Function<String, Environment> {
    override fun apply(json: String): Environment {
        return gson.fromJson(json, Environment::class.java)
    }
}
