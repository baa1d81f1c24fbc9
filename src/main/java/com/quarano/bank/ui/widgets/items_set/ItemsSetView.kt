/*
 * Arranges children in wrapping rows. onMeasure and onLayout walk the same children with the same
 * wrap rule, so the measured rows match the laid-out rows. Measuring sums each row's width and its
 * tallest child. Layout places each child at a running x/y position. Both passes skip GONE
 * children. setItemList rebuilds the children, and adding views asks the framework to measure and
 * lay out again.
 */
package com.quarano.bank.ui.widgets.items_set

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its items out left to right and wraps them onto a new row when the width runs out.
 */
class ItemsSetView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Replaces every shown item with the views of the given holders, in list order.
     */
    fun setItemList(items: List<ItemSetHolder>) {
        removeAllViews()
        items.forEach { addView(it.getView(this)) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // measureChild takes this view's padding out of the specs, so a child is offered at
            // most the inner width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // rowWidth > 0 keeps a child wider than the row on a row of its own instead of leaving
            // an empty row. E.g. maxWidth 300 with children 120, 120 and 100: 240 + 100 > 300, so
            // the third child starts row two.
            if (rowWidth > 0 && rowWidth + child.measuredWidth > maxWidth) {
                height += rowHeight
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            usedWidth = maxOf(usedWidth, rowWidth)
        }
        // The last row is never closed inside the loop, so its height is added here. With no
        // visible children the height is 0.
        height += rowHeight
        // resolveSize applies the parent's limit. Under EXACTLY the given size wins; under AT_MOST
        // the smaller of the two is used.
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // This is the same rule as in onMeasure: x > paddingLeft means the row already holds a
            // child.
            if (x > paddingLeft && x + child.measuredWidth > maxRight) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
