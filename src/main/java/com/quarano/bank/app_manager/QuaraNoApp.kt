/*
 * Application class that sets up AppManager's services and Intercom at startup. It keeps the
 * chosen locale applied to the base context and after configuration changes.
 */
package com.quarano.bank.app_manager

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import com.quarano.bank.R

import io.intercom.android.sdk.Intercom

class QuaraNoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        AppManager.run {
            init(this@QuaraNoApp)
            Intercom.initialize(this@QuaraNoApp,
                    getString(R.string.intercom_api_key),
                    getString(R.string.intercom_app_id))
        }

    }

    /**
     * Runs before onCreate, so the locale manager is created here from the raw base context, ahead
     * of AppManager.init.
     */
    override fun attachBaseContext(base: Context?) {
        AppManager.run {
            if (base != null) {
                initLocaleManager(base)
                // The base context is swapped for the one setLocale returns, so resources resolved
                // through this Application use the chosen locale.
                super.attachBaseContext(localeManager.setLocale(base))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the locale after a configuration change: the localized context's
        // configuration is copied into the application's own resources.
        val localized = AppManager.localeManager.setLocale(this)
        resources.updateConfiguration(localized.resources.configuration, resources.displayMetrics)
    }
}
