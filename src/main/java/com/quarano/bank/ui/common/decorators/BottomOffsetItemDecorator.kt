package com.quarano.bank.ui.common.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

private const val BOTTOM_OFFSET_DP = 16

/**
 * Adds a 16 dp gap below every item of the list.
 */
class BottomOffsetItemDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (BOTTOM_OFFSET_DP * parent.resources.displayMetrics.density).toInt()
    }
}
