package com.quarano.bank.ui.balance

import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.models.serializable.QuaraNoServiceType

import io.reactivex.functions.Predicate

/**
 * Keeps only events whose payload is a QuaraNoServiceType, so ServiceTypeEventFunction can cast
 * safely after this filter.
 */
internal object ServiceTypeEventPredicate : Predicate<NotifiedEvent> {
    override fun test(event: NotifiedEvent): Boolean {
        return event.payload != null && event.payload is QuaraNoServiceType
    }
}
