/*
 * Holds an RxJava Function that maps a scroll direction to true only for SCROLL_DOWN.
 */
package com.quarano.bank.ui.history

import io.reactivex.functions.Function

internal object ScrollDownMapper : Function<RecyclerScrollingBehaviour, Boolean>{
    override fun apply(behaviour: RecyclerScrollingBehaviour) =
            behaviour == RecyclerScrollingBehaviour.SCROLL_DOWN
}
