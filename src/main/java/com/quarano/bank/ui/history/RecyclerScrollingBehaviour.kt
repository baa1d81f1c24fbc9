/*
 * Names the two scroll directions reported for the history list.
 */
package com.quarano.bank.ui.history

internal enum class RecyclerScrollingBehaviour {
    SCROLL_UP,
    SCROLL_DOWN
}
