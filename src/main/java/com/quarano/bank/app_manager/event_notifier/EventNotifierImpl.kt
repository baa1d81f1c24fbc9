/*
 * Broadcasts events through one shared hot processor, and each subscriber gets a stream filtered
 * to its own type.
 */
package com.quarano.bank.app_manager.event_notifier

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class EventNotifierImpl: EventNotifier {
    private val notifierSubscription = PublishProcessor.create<NotifiedEvent>()

    override fun notify(event: NotifiedEvent) {
        // Nothing is buffered or replayed, so events posted when no subscriber is ready are lost.
        notifierSubscription.offer(event)
    }

    override fun subscribeForEvent(eventType: NotifierEventType): Flowable<NotifiedEvent> {
        return notifierSubscription.filter {
            it.type == eventType
        }
    }
}
