/*
 * Groups the app-wide and per-user preference stores behind one object.
 */
package com.quarano.bank.preferences

interface PreferencesManager {
    val appPreferences: AppPreferences
    val userPreferences: UserPreferences
}
