/*
 * Reads an event's payload as the balance-shown flag; a null or non-Boolean payload makes the cast
 * throw.
 */
package com.quarano.bank.ui.balance.inner.accounts

import com.quarano.bank.app_manager.event_notifier.NotifiedEvent

import io.reactivex.functions.Function

object BalanceShownChangedMapper: Function<NotifiedEvent, Boolean> {
    override fun apply(t: NotifiedEvent): Boolean {
        return t.payload as Boolean
    }
}
