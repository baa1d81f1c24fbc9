/*
 * Gives sign-in its backend environments. The full list comes from a Firebase Remote Config key
 * holding a JSON array, and the chosen entry is kept as JSON in app preferences. Saving an entry
 * also pushes its URLs and tokens to the API manager. Environment.toJson writes the stored format,
 * and Gson reads the same shape back.
 */
package com.quarano.bank.ui.auth.sign_in.use_cases

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.rx.SingleCreator
import com.quarano.bank.extentions.toMainThread
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

private const val ENVIRONMENTS_KEY = "environments"

class EndpointsUseCaseImpl : EndpointsUseCase {

    private val appPreferences = AppManager.preferencesManager.appPreferences
    private val apiManager = AppManager.apiManager
    val gson = Gson()

    /**
     * Parses the stored JSON. Any error from reading or parsing becomes a successful result
     * holding an Environment whose fields are all empty, so subscribers never get a failure here.
     */
    override fun getSavedEndpoint(): Single<Environment> {
        return appPreferences.getSavedEndpoints()
            .map { gson.fromJson<Environment>(it, Environment::class.java) }
            .onErrorReturn { Environment("", "", "", "", "",
                "", "")}
    }

    override fun getAllEndpoints(context: Context): Single<List<Environment>> {
        return loadRemoteEndpoints()
    }

    override fun saveEndpoints(environment: Environment): Completable {
        return appPreferences.saveEndpoints(environment.toJson())
            .toMainThread()
            .doOnComplete {
                // This runs only after the preference write completes, so a failed save leaves the
                // API manager unchanged. A null originAuth is passed as an empty string.
                apiManager.updateEndpoint(
                    environment.bankApi, environment.authApi,
                    environment.origin, environment.accessToken,
                    environment.originAuth ?: "", environment.refreshToken
                )
            }
    }

    private fun loadRemoteEndpoints(): Single<List<Environment>> {
        return SingleCreator<List<Environment>>()
            .createSingle(object : SingleCreator.SingleObserverListener<List<Environment>> {
                override fun onObserverSubscribed(observer: SingleObserver<in List<Environment>>, disposable: Disposable) {
                    val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    // Activates the config first, then fetches with a minimum interval of zero
                    // seconds. It reads the key in the fetch completion listener, which runs
                    // whether the fetch succeeded or failed.
                    mFirebaseRemoteConfig.activate().addOnCompleteListener {
                        mFirebaseRemoteConfig.apply {
                            fetch(0)
                                .addOnCompleteListener {
                                    val json = mFirebaseRemoteConfig.getString(ENVIRONMENTS_KEY)
                                    val type = object : TypeToken<List<Environment>>() {}.type
                                    val environmentsFromJson = gson.fromJson<List<Environment>?>(json, type)
                                    // A null parse result is reported as an error rather than as
                                    // an empty list.
                                    if (environmentsFromJson != null)
                                        observer.onSuccess(environmentsFromJson)
                                    else
                                        observer.onError(RuntimeException("No Any Environments"))
                                }
                        }
                    }
                }

                override fun onObserverDisposed() {
                }
            })
    }
}
