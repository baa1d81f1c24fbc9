package com.quarano.bank.network.errors

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.network.errors.exceptions.ApiException
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.activities_watcher.ActivitiesWatcher
import org.json.JSONObject
import retrofit2.HttpException

class BaseApiHandler {
    private val activityWatcher: ActivitiesWatcher = AppManager.activitiesWatcher

    /**
     * Non-HTTP failures are wrapped without body, code or message. HTTP failures also show their
     * first error code as a snackbar, but only if the visible activity is a BaseActivity.
     */
    fun getError(throwable: Throwable): Throwable {
        return if(throwable is HttpException) {
            // The error body can only be read once, so keep it for the exception
            val errorBody = throwable.response()?.errorBody()?.string()
            val jsonStr = errorBody.takeUnless { it.isNullOrEmpty() } ?: "{}"
            // A body that is not JSON, a missing or empty "errors" array, or a non-object first
            // element leaves errorMsg null, so no snackbar is shown.
            val errorMsg = runCatching { JSONObject(jsonStr) }.getOrNull()?.optJSONArray("errors")
                ?.takeIf { it.length() > 0 }
                ?.get(0)
                ?.let { it as? JSONObject }
                ?.optString("code")
            errorMsg?.let{
                (activityWatcher.getCurrentVisibleActivity() as? BaseActivity)?.showSnackbarMessage(it)
            }

            ApiException(body = errorBody, code = throwable.code(), original = throwable, errorMessage = errorMsg)
        } else {
            ApiException(original = throwable)
        }
    }
}
