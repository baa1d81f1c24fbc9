/*
 * Keeps the chosen language in private shared preferences and applies it by building a new Context
 * from a copied Configuration. setNewLocale persists the language first and then applies it, while
 * setLocale only reapplies the stored value. getLocale reads back the first active locale.
 */
package com.quarano.bank.app_manager.locale

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import java.util.Locale

class LocaleManagerImpl(context: Context): LocaleManager {
    private var prefs: SharedPreferences? = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * Returns c unchanged when no language has been stored yet.
     */
    override fun setLocale(c: Context) = updateResources(c, language)

    override fun setNewLocale(c: Context, language: String): Context {
        persistLanguage(language)
        return updateResources(c, language)
    }

    override val language: String?
        get() = prefs!!.getString("language_locale", null)

    private fun persistLanguage(language: String) {
        // commit writes synchronously, so a following read of language already sees the new value.
        prefs!!.edit().putString("language_locale", language).commit()
    }

    private fun updateResources(context: Context, language: String?): Context {
        language ?: return context

        val locale = Locale(language)
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        // The configuration is copied, so the passed context's resources are left as they were and
        // only the returned context carries the new locale.
        val localeContext = Configuration(configuration)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLocaleForApi24(localeContext, locale)
            context.createConfigurationContext(localeContext)
        } else {
            localeContext.setLocale(locale)
            context.createConfigurationContext(localeContext)
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun setLocaleForApi24(config: Configuration, target: Locale) {
        val set = mutableSetOf<Locale>()

        // The target is added first, then the defaults follow, and the insertion-ordered set drops
        // duplicates. For example, target de with defaults [en, de] gives [de, en].
        set.add(target)

        val all = LocaleList.getDefault()
        val n = all.size()

        (0 until n).mapTo(set) { all.get(it) }

        val locales = set.toTypedArray()
        config.setLocales(LocaleList(*locales))
    }

    override fun getLocale(res: Resources): Locale {
        val configuration = res.configuration
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales.get(0)
        else configuration.locale
    }
}
