package com.quarano.bank.ui.splash.view_controllers

import android.os.Bundle
import android.util.Log

import com.quarano.bank.cloud_messaging.fcm.OpeningPushModel
import com.quarano.bank.common.enums.OpeningPushType
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.splash.SplashView

class MapIncomingPushViewControllerImpl : MapIncomingPushViewController {

    override fun map(view: SplashView?, screenId: ScreenId): Bundle? {
        Log.d("FirebaseCloudMessage", "handle notification type : ${view?.openingPushType?.id}")
        // Only INPUT_PIN gets a push model, INTERCOM, when the splash was started from an Intercom
        // push. The view's push type is only logged.
        if (screenId == ScreenId.INPUT_PIN && view?.isIntercomPush() == true) {
            return Bundle().also { it.putSerializable("push_model", OpeningPushModel(OpeningPushType.INTERCOM)) }
        }

        return null
    }
}
