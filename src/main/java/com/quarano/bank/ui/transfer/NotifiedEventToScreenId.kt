/*
 * RxJava mapper that reads a NotifiedEvent's payload as a ScreenId. Any other payload type throws
 * ClassCastException, which errors the stream.
 */
package com.quarano.bank.ui.transfer

import com.quarano.bank.app_manager.event_notifier.NotifiedEvent
import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.functions.Function

internal object NotifiedEventToScreenId : Function<NotifiedEvent, ScreenId> {
    override fun apply(event: NotifiedEvent) = event.payload as ScreenId
}
