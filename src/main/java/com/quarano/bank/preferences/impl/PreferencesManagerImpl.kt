/*
 * Hands out the user and app preference stores, each built lazily on first access from the shared
 * context and Gson and then reused for the manager's lifetime.
 */
package com.quarano.bank.preferences.impl

import android.content.Context
import com.google.gson.Gson
import com.quarano.bank.preferences.AppPreferences
import com.quarano.bank.preferences.PreferencesManager
import com.quarano.bank.preferences.UserPreferences

class PreferencesManagerImpl(
    private val context: Context,
    private val gson: Gson
) : PreferencesManager {

    override val userPreferences: UserPreferences by lazy {
        UserPreferencesImpl(context, gson)
    }

    override val appPreferences: AppPreferences by lazy {
        AppPreferencesImpl(context, gson)
    }
}
