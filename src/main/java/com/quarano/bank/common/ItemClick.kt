/*
 * Reports a clicked item's model, position and, optionally, its view.
 */
package com.quarano.bank.common

import android.view.View

interface ItemClick<in Model> {
    fun onItemClick(model: Model, position: Int, v: View? = null)
}
