/*
 * Holds a Predicate that returns its Boolean input unchanged.
 */
package com.quarano.bank.ui.history

import io.reactivex.functions.Predicate

internal object BooleanIdentity : Predicate<Boolean> {
    override fun test(value: Boolean) =
            value
}
