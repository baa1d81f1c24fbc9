/*
 * Holds the app-wide service singletons, built once from the Application and then read from
 * anywhere through this object. QuaraNoApp calls initLocaleManager from attachBaseContext, then
 * init from onCreate, which builds each manager in a fixed sequence. The API manager needs the
 * context and the preferences manager, so both are set before it. It takes its addresses from a
 * saved environment or falls back to production ones. Reading any lateinit property before init
 * has run throws UninitializedPropertyAccessException.
 */
package com.quarano.bank.app_manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.google.gson.Gson
import com.quarano.bank.app_manager.event_notifier.EventNotifier
import com.quarano.bank.app_manager.event_notifier.EventNotifierImpl
import com.quarano.bank.app_manager.locale.LocaleManager
import com.quarano.bank.app_manager.locale.LocaleManagerImpl
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManager
import com.quarano.bank.app_manager.single_instance_manager.SingleInstanceManagerImpl
import com.quarano.bank.cloud_messaging.fcm.FirebaseCloudMessagingManager
import com.quarano.bank.cloud_messaging.fcm.FirebaseCloudMessagingManagerImpl
import com.quarano.bank.common.error_handler.CommonErrorHandler
import com.quarano.bank.common.error_handler.CommonErrorHandlerImpl
import com.quarano.bank.data_holders.DataHolderManager
import com.quarano.bank.data_holders.impl.DataHolderManagerImpl
import com.quarano.bank.database.DatabaseManager
import com.quarano.bank.database.DatabaseManagerImpl
import com.quarano.bank.network.api.manager.ApiManager
import com.quarano.bank.network.api.manager.ApiManagerImpl
import com.quarano.bank.network.gson.GsonProvider
import com.quarano.bank.network.network_state.NetworkStateManager
import com.quarano.bank.network.network_state.NetworkStateManagerImpl
import com.quarano.bank.preferences.PreferencesManager
import com.quarano.bank.preferences.impl.PreferencesManagerImpl
import com.quarano.bank.repository.RepositoryManager
import com.quarano.bank.repository.impl.RepositoryManagerImpl
import com.quarano.bank.ui.navigation.activities_watcher.ActivitiesWatcher
import com.quarano.bank.ui.navigation.activities_watcher.ActivitiesWatcherImpl
import com.quarano.bank.utils.ThreadUtils

/**
 * GraphQL address for production, also used when a saved environment has no GraphQL origin.
 */
private const val PROD_GRAPH_QL = "https://graphql.example/"

@SuppressLint("StaticFieldLeak")
object AppManager {

    private lateinit var networkStateManager: NetworkStateManager
    /**
     * Managers with private set are assigned only inside this object; context and localeManager
     * stay publicly writable.
     */
    lateinit var databaseManager: DatabaseManager private set
    lateinit var preferencesManager: PreferencesManager private set
    lateinit var apiManager: ApiManager private set
    lateinit var repositoryManager: RepositoryManager private set
    lateinit var dataHolderManager: DataHolderManager private set
    lateinit var activitiesWatcher: ActivitiesWatcher private set
    private lateinit var commonErrorHandler: CommonErrorHandler
    lateinit var cloudMessagingManager: FirebaseCloudMessagingManager private set
    lateinit var context: Context
    lateinit var localeManager: LocaleManager

    /**
     * Runs once, when AppManager is first accessed, which in QuaraNoApp is the attachBaseContext
     * call.
     */
    init {
        AppConfig()
    }

    fun initLocaleManager(context: Context) {
        // Guarded so repeated calls keep the first instance and the context it was built with.
        if (!::localeManager.isInitialized) {
            localeManager = LocaleManagerImpl(context)
        }
    }

    fun init(application: Application) {
        ThreadUtils().checkOnMainThread()
        initDependencyProviders(application)
    }

    private fun initDependencyProviders(application: Application) {
        // Set first because initApiManager passes context to ApiManagerImpl.
        context = application.applicationContext
        networkStateManager = NetworkStateManagerImpl(application)
        val gson = GsonProvider.gson
        databaseManager = DatabaseManagerImpl(application)
        preferencesManager = PreferencesManagerImpl(application, gson)
        // Must follow preferencesManager, whose saved endpoints it reads.
        initApiManager(gson)
        repositoryManager = RepositoryManagerImpl(application)
        dataHolderManager = DataHolderManagerImpl()
        activitiesWatcher = ActivitiesWatcherImpl(application)
        commonErrorHandler = CommonErrorHandlerImpl()
        cloudMessagingManager = FirebaseCloudMessagingManagerImpl()
    }

    /**
     * The environment saved by the sign-in screen (JSON in AppPreferences) wins; without one, or
     * if it cannot be read, the fixed production addresses are used.
     */
    private fun initApiManager(gson: Gson) {
        // blockingGet holds the calling thread until the stored value is read; any read or parse
        // error becomes the all-empty Environment.
        val saved = preferencesManager.appPreferences.getSavedEndpoints()
            .map(EnvironmentParser(gson)).onErrorReturn(EmptyEnvironmentFallback).blockingGet()
        // Example: no saved bankApi, or the error fallback, gives an empty string and so the
        // production addresses; a saved environment with null originGraphQL gets PROD_GRAPH_QL
        // instead.
        if (saved.bankApi.isEmpty()) initNetworkWithProdParams(context, gson)
        else apiManager = ApiManagerImpl(context, saved.bankApi, saved.authApi, gson, saved.origin,
                saved.originAuth ?: "", saved.originGraphQL ?: PROD_GRAPH_QL, eventNotifier,
                saved.accessToken, saved.refreshToken)
    }

    private fun initNetworkWithProdParams(context: Context, gson: Gson) {
        apiManager = ApiManagerImpl(context, "https://api.bank.example/",
                "https://api.auth.example/",
                gson, "https://www.example/",
                "https://www.example/",
                PROD_GRAPH_QL,
                eventNotifier,
                "production_access_token",
                "production_refresh_token")
    }


    /**
     * Kotlin lazy is synchronized by default; the first ApiManagerImpl construction creates the
     * notifier, and later readers share that same instance.
     */
    val eventNotifier: EventNotifier by lazy { EventNotifierImpl() }
    val singleInstanceManager: SingleInstanceManager by lazy { SingleInstanceManagerImpl() }

}
