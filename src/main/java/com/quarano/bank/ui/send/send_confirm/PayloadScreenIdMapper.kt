/*
 * Reads a notified event's payload as a screen id. The payload must be a non-null ScreenId, or the
 * cast throws.
 */
package com.quarano.bank.ui.send.send_confirm

import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.ui.navigation.ScreenId

import io.reactivex.functions.Function

internal object PayloadScreenIdMapper : Function<NotifiedEvent, ScreenId> {
        override fun apply(event: NotifiedEvent): ScreenId {
            return event.payload as ScreenId
        }
    }
