/*
 * Shows feedback for common API errors in the currently started activity: a force-update dialog
 * for AppDeprecatedException and a snackbar for TooManyAttemptsException. Each error type goes
 * through its own Flowable, whose emitter is captured in the create callback, and is throttled
 * before it reaches the UI. Constructing the object is enough to activate it, since all wiring
 * runs in init.
 */
package com.quarano.bank.common.error_handler

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.network.errors.exceptions.AppDeprecatedException
import com.quarano.bank.network.errors.exceptions.TooManyAttemptsException
import com.quarano.bank.ui.dialogs.ForceUpdateDialog

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

import java.util.concurrent.TimeUnit

class CommonErrorHandlerImpl : CommonErrorHandler {

    private lateinit var appDeprecationEmitter: FlowableEmitter<Throwable>
    private lateinit var tooManyAttemptsEmitter: FlowableEmitter<Throwable>

    private val activitiesWatcher = AppManager.activitiesWatcher
    private val apiManager = AppManager.apiManager

    private var forceUpdateDialog: ForceUpdateDialog? = null

    /**
     * The watchers come first because their create callbacks assign the lateinit emitters that
     * subscribeOnCommonErrors calls onNext on; an error arriving before that assignment would
     * throw UninitializedPropertyAccessException.
     */
    init {
        watchAppDeprecated()
        watchTooManyAttempts()
        subscribeOnCommonErrors()
    }

    // Routes common API errors to their throttled handlers
    private fun subscribeOnCommonErrors() {
        apiManager.subscribeOnCommonApiErrors()
            .toMainThread()
            .subscribeIgnoringError {
                when (it) {
                    is AppDeprecatedException -> appDeprecationEmitter.onNext(it)
                    is TooManyAttemptsException -> tooManyAttemptsEmitter.onNext(it)
                }
            }
    }

    private fun watchAppDeprecated() {
        // DROP discards items the downstream has not requested, and throttleFirst keeps only the
        // first error in each one-second window, so three deprecation errors within 300 ms open at
        // most one dialog.
        Flowable
            .create<Throwable>({
                appDeprecationEmitter = it
            }, BackpressureStrategy.DROP)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeIgnoringError {
                // Only one force-update dialog is shown at a time; the callback passed to
                // showDialog clears the field so a later error can open a new one.
                if (forceUpdateDialog != null) {
                    return@subscribeIgnoringError
                }

                // With no started activity the error is dropped, not queued.
                val activeActivity = activitiesWatcher.currentStartedActivity ?: return@subscribeIgnoringError
                forceUpdateDialog = ForceUpdateDialog()
                forceUpdateDialog?.apply {
                    showDialog(activeActivity) {
                        forceUpdateDialog = null
                    }
                }
            }
    }

    private fun watchTooManyAttempts() {
        Flowable
            .create<Throwable>({
                tooManyAttemptsEmitter = it
            }, BackpressureStrategy.DROP)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeIgnoringError {
                val activeActivity = activitiesWatcher.currentStartedActivity ?: return@subscribeIgnoringError
                SnackbarController().showSnackBar(
                    activeActivity,
                    activeActivity.resources.getString(R.string.too_many_attempts)
                )
            }
    }
}
