/*
 * Adapts BottomSheetBehavior's callback to one lambda: each state change is passed on with its new
 * state, and slide offsets are dropped.
 */
package com.quarano.bank.common.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateChangeListener(
    private val onStateChanged: (newState: Int) -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        onStateChanged.invoke(newState)
    }
}
