/*
 * Contract for broadcasting typed events and subscribing to one event type.
 */
package com.quarano.bank.app_manager.event_notifier

import io.reactivex.Flowable

interface EventNotifier {
    fun notify(event: NotifiedEvent)
    fun subscribeForEvent(eventType: NotifierEventType): Flowable<NotifiedEvent>
}
