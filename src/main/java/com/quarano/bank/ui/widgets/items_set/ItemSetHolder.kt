package com.quarano.bank.ui.widgets.items_set

import android.view.View
import android.view.ViewGroup

/**
 * One entry of an ItemsSetView; getView builds the entry's view for the given parent.
 */
abstract class ItemSetHolder {
    abstract fun getView(parent: ViewGroup): View
}
