/*
 * Reads an event's payload as a QuaraNoServiceType; any other payload, including null, makes the
 * cast throw, so streams filter events first.
 */
package com.quarano.bank.ui.balance

import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.models.serializable.QuaraNoServiceType

import io.reactivex.functions.Function

internal object ServiceTypeEventFunction : Function<NotifiedEvent, QuaraNoServiceType> {
    override fun apply(event: NotifiedEvent): QuaraNoServiceType {
        return event.payload as QuaraNoServiceType
    }
}
