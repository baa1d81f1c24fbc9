/*
 * Event kinds that subscribers match by equality in the filter of EventNotifierImpl.
 */
package com.quarano.bank.app_manager.event_notifier

enum class NotifierEventType {
    UNAUTHORIZED,
    TWO_FA_PASSED,
    SHOW_BALANCE_CHANGED,
    ONBOARDING_FIRST_STEP,
    ONBOARDING_SECOND_STEP,
    ONBOARDING_THIRD_STEP,
    ONBOARDING_PASSED,
    OPEN_EXCHANGE,
    BALANCE_SERVICE_SELECTED
}
