/*
 * Contract for reading, persisting and applying the app language to a Context or Resources.
 */
package com.quarano.bank.app_manager.locale

import android.content.Context
import android.content.res.Resources

import java.util.Locale

interface LocaleManager {
    val language: String?
    fun setLocale(c: Context): Context
    fun setNewLocale(c: Context, language: String): Context
    fun getLocale(res: Resources): Locale
}
