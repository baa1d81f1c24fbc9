/*
 * Main screen operations for its presenter: bottom shadow, support badge, onboarding popup,
 * exchange selection and the push model.
 */
package com.quarano.bank.ui.main

import com.quarano.bank.cloud_messaging.fcm.OpeningPushModel
import com.quarano.bank.ui.base.BaseView

interface MainView: BaseView {
    fun showBottomShadow(shown: Boolean)
    fun showSupportNotification(shown: Boolean)
    fun showOnboardingThirdStep()
    fun setSelectedExchange()
    val pushModel: OpeningPushModel?
}
