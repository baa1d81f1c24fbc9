/*
 * Loads the list of backend environments, reads the saved choice and saves a new one, all
 * asynchronously.
 */
package com.quarano.bank.ui.auth.sign_in.use_cases

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single

interface EndpointsUseCase {
    fun getAllEndpoints(context: Context): Single<List<Environment>>
    fun getSavedEndpoint(): Single<Environment>
    fun saveEndpoints(environment: Environment): Completable
}
