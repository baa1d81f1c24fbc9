/*
 * Registers and unregisters a device's push token with the push API. It wraps the arguments in
 * request objects and returns the API's results unchanged.
 */
package com.quarano.bank.repository.impl

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.network.api.manager.PushApi
import com.quarano.bank.network.api.requests.pushes.AddDeviceTokenRequest
import com.quarano.bank.network.api.requests.pushes.RemoveDeviceTokenRequest
import com.quarano.bank.repository.PushRepository

class PushRepositoryImpl : PushRepository {

    /**
     * This is fetched eagerly, so AppManager's apiManager must be set up before this repository is
     * created.
     */
    private val pushApi: PushApi = AppManager.apiManager.pushApi

    override fun addDeviceToken(deviceId: String, token: String) =
        pushApi.addDeviceToken(AddDeviceTokenRequest(deviceId, token))

    /**
     * Only the device id is sent, because no token is needed for removal.
     */
    override fun removeDeviceToken(deviceId: String) =
        pushApi.removeDeviceToken(RemoveDeviceTokenRequest(deviceId))
}
