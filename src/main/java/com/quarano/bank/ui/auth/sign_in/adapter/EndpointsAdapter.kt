/*
 * Lists backend Environment entries as plain centred TextViews, each labelled with its JSON, and
 * shows the current choice in blue. Tapping a row stores it as the selection and reports it
 * through itemClick with its position and view. It then redraws every row, so only the new choice
 * stays blue.
 */
package com.quarano.bank.ui.auth.sign_in.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.common.ItemClick
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.auth.sign_in.use_cases.Environment

class EndpointsAdapter(
    private val itemList: List<Environment>,
    private var selectedItem: Environment?,
    private val itemClick: ItemClick<Environment>
) : RecyclerView.Adapter<EndpointsAdapter.ViewHolder>() {

    /**
     * Item padding in pixels. It is read from resources on the first onCreateViewHolder call and
     * reused after that, and zero means it has not been read yet.
     */
    private var padding: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (padding == 0) {
            padding =
                parent.resources.getDimensionPixelSize(R.dimen.item_padding_endpoints)
        }
        // The padding must be set before this holder is built, because the holder's init applies
        // it to the view.
        val textView = TextView(parent.context)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no selection the first row shows as selected: selectedItem null marks position 0
        // blue and every other row black. Otherwise rows are matched by data class equality over
        // all seven fields.
        if (selectedItem == null && position == 0) {
            holder.setSelected(true)
        } else {
            holder.setSelected(itemList[position] == selectedItem)
        }
        holder.setTitle(itemList[position])
    }

    override fun getItemCount() = itemList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView as TextView

        init {
            setUpTextView(title)
        }

        private fun setUpTextView(textView: TextView) {
            textView.onClick {
                // layoutPosition is read at click time, so the stored item is the row shown now.
                // The full redraw resets the previously highlighted row to black.
                selectedItem = itemList[layoutPosition]
                itemClick.onItemClick(selectedItem!!, layoutPosition, it)
                notifyDataSetChanged()
            }

            textView.setPadding(padding, padding, padding, padding)
            textView.setBackgroundColor(Color.WHITE)
            textView.gravity = Gravity.CENTER
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        fun setTitle(environment: Environment) {
            title.text = environment.toJson()
        }

        fun setSelected(isSelected: Boolean) {
            if (isSelected) {
                title.setTextColor(Color.BLUE)
            } else {
                title.setTextColor(Color.BLACK)
            }
        }
    }
}
