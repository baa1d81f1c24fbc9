/*
 * Contract turning the splash view and target screen into an optional navigation Bundle, null
 * meaning none.
 */
package com.quarano.bank.ui.splash.view_controllers

import android.os.Bundle

import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.splash.SplashView

interface MapIncomingPushViewController {

    fun map(view: SplashView?, screenId: ScreenId): Bundle?

}
