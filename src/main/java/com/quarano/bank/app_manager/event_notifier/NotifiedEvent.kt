/*
 * Event value pairing its type with an optional, untyped payload.
 */
package com.quarano.bank.app_manager.event_notifier

data class NotifiedEvent(val type: NotifierEventType, val payload: Any? = null)
