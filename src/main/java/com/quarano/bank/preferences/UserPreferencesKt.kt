@file:JvmName("UserPreferencesKt")

package com.quarano.bank.preferences

/**
 * Sentinel meaning no user; JvmName makes Java callers see it as UserPreferencesKt.USER_EMPTY.
 */
const val USER_EMPTY = -1
