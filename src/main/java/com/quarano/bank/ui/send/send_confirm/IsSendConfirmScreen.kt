/*
 * Tests whether a screen id equals the send-confirm screen, for filtering screen id streams.
 */
package com.quarano.bank.ui.send.send_confirm

import com.quarano.bank.ui.navigation.ScreenId

import io.reactivex.functions.Predicate

internal object IsSendConfirmScreen : Predicate<ScreenId> {
        override fun test(screenId: ScreenId): Boolean {
            return screenId == ScreenId.SEND_CONFIRM
        }
    }
