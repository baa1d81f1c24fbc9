/*
 * A common row type, so the adapter can bind any SendItemViewModel through a single bind call.
 */
package com.quarano.bank.ui.send.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseSendViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    abstract fun bind(model: SendItemViewModel)
}
