/*
 * Loads token sell timers from Firebase Remote Config, parses the JSON under one key with Gson,
 * and saves them through the bank repository before emitting them. Because execute chains the load
 * with the save, subscribers get the list only after the save completes, and a failed save fails
 * the Single. The load wraps a callback chain in a Single: activate, then fetch, then read and
 * parse the key, with at most one more round. The Gson instance is the only state kept between
 * calls.
 */
package com.quarano.bank.ui.balance.use_case

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.rx.SingleCreator
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Remote Config key whose value holds the JSON array of timers.
 */
private const val TOKEN_SELL_KEY = "android_tokensell"

class LoadRemoteTokenSellTimerUseCaseImpl : LoadRemoteTokenSellTimerUseCase {

    private val bankRepository = AppManager.repositoryManager.bankRepository

    internal val gson = Gson()

    override fun execute(): Single<List<TokenSellTimer>> {
        // toSingleDefault passes the same list on once the save Completable finishes.
        return loadRemoteTokenSellTimers()
                .flatMap { tokenSellTimers ->
                    bankRepository.saveTokenSellTimers(tokenSellTimers)
                        .toSingleDefault(tokenSellTimers)
                }
    }

    private fun loadRemoteTokenSellTimers(): Single<List<TokenSellTimer>> {
        return SingleCreator<List<TokenSellTimer>>().createSingle(object : SingleCreator.SingleObserverListener<List<TokenSellTimer>> {

            override fun onObserverSubscribed(observer: SingleObserver<in List<TokenSellTimer>>, disposable: Disposable) {
                activateAndFetchTokenSell(observer)
            }

            override fun onObserverDisposed() {
                //Ignore
            }
        })
    }

    // Retries once when the remote config holds no parsable timer list, then fails
    internal fun activateAndFetchTokenSell(observer: SingleObserver<in List<TokenSellTimer>>, isRetry: Boolean = false) {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.activate().addOnCompleteListener {
            // The listener fires whether the fetch succeeds or fails. In both cases getString
            // reads the values that are already activated, so whatever this fetch brings becomes
            // visible only after the next activate.
            firebaseRemoteConfig.fetch(30)
                .addOnCompleteListener {
                    val tokenSellString = firebaseRemoteConfig.getString(TOKEN_SELL_KEY)

                    val type = object: TypeToken<List<TokenSellTimer>>() {}.type
                    // Gson returns null for an empty or absent key, and that triggers one more
                    // activate-and-fetch round, which applies the values just fetched.
                    val tokenSellTimers: List<TokenSellTimer>? = gson.fromJson(tokenSellString, type)

                    // The retry reuses the same observer, so a single subscriber gets exactly one
                    // success or error from both rounds.
                    if (tokenSellTimers == null && !isRetry) {
                        activateAndFetchTokenSell(observer, true)
                    } else if (tokenSellTimers == null) {
                        observer.onError(IllegalStateException("No token sell timers in the remote config"))
                    } else {
                        observer.onSuccess(tokenSellTimers)
                    }
                }
            }
    }

}
