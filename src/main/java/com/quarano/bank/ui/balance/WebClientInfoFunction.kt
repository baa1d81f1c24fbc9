/*
 * Turns a web-login info response into a WebClientInfoModel for the confirmation dialog. The code
 * given at construction is carried into every model, and browser or platform names become null
 * when the response lacks those objects.
 */
package com.quarano.bank.ui.balance

import com.quarano.bank.network.api.responses.LoadInfoForWebLoginResponse
import com.quarano.bank.ui.dialogs.WebClientInfoModel

import io.reactivex.functions.Function

internal class WebClientInfoFunction(
        private val code: String
) : Function<LoadInfoForWebLoginResponse, WebClientInfoModel> {
    override fun apply(response: LoadInfoForWebLoginResponse): WebClientInfoModel {
        return WebClientInfoModel(code,
                response.ip,
                response.country,
                response.browser?.name,
                response.platform?.name)
    }
}
