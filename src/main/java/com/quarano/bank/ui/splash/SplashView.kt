/*
 * Lets the presenter ask which notification type, or an Intercom push, launched the splash.
 */
package com.quarano.bank.ui.splash

import com.quarano.bank.cloud_messaging.notifications.NotificationType
import com.quarano.bank.ui.base.BaseView

interface SplashView : BaseView {
    val openingPushType: NotificationType?

    fun isIntercomPush(): Boolean
}
