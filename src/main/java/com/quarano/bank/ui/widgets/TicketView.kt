/*
 * Draws a white ticket shape behind its children: a rectangle with rounded corners whose top and
 * bottom edges can carry rows of curved notches. The two flags come from XML or from the setters.
 * Each setter calls invalidate, so onDraw rebuilds the path from the current size and dimension
 * resources.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.quarano.bank.R

class TicketView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val xFerMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    private val cutCirclePaint = Paint().apply {
        color = Color.TRANSPARENT
        xfermode = xFerMode
    }

    private val backgroundPaint = Paint().apply {
        color = resources.getColor(R.color.colorWhite, null)
    }

    private var isTopCropped = false
    private var isBottomCropped = false

    init {
        // A transparent background leaves only the drawn path visible, and giving a ViewGroup a
        // background also makes it run onDraw.
        setBackgroundColor(resources.getColor(R.color.transparent, null))
        parseAttributes(attrs)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TicketView, 0, 0)
        try {
            // Index 2: top cropped flag, index 1: bottom cropped flag
            isTopCropped = typedArray.getBoolean(R.styleable.TicketView_topCropped, false)
            isBottomCropped = typedArray.getBoolean(R.styleable.TicketView_bottomCropped, false)
            invalidate()
        } finally {
            typedArray.recycle()
        }
    }

    fun setTopCropped(isCropped: Boolean) {
        isTopCropped = isCropped
        invalidate()
    }

    fun setBottomCropped(isCropped: Boolean) {
        isBottomCropped = isCropped
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        // Children are drawn after onDraw, so the shape ends up beneath them.
        super.onDraw(canvas)

        val path = Path()
        val width = width.toFloat()
        val height = height.toFloat()

        val cornerRadius = resources.getDimensionPixelSize(R.dimen.account_options_radius).toFloat()
        val cutCircleWidth = resources.getDimensionPixelSize(R.dimen.cut_circle_width).toFloat()
        val cutCircleHalfWidth = cutCircleWidth / 2
        val cutCircleHeight = resources.getDimensionPixelSize(R.dimen.cut_circle_height).toFloat()
        val cutCircleOffset = resources.getDimensionPixelSize(R.dimen.cut_circle_offset).toFloat()


        val ticketWidth = width - 2 * cornerRadius
        val cutWidth = cutCircleWidth + cutCircleOffset
        // Subtracting one leaves margin at both ends. With width 300, corner 10, cut 20 and offset
        // 8, ticketWidth is 280 and cutWidth is 28, so 280 / 28 = 10 gives 9 cuts. A count of zero
        // or less makes the repeat loops draw none.
        val amountOfCuts = (ticketWidth / cutWidth).toInt() - 1

        // Centres the row of cuts: (280 - 9 * 28) / 2 = 14 on each side.
        val retreat = (ticketWidth - amountOfCuts * cutWidth) / 2

        path.moveTo(cornerRadius, 0f)

        if (isTopCropped) {

            // Starts at 10 + 14 + 4 = 28. Each cut is a curve dipping to cutCircleHeight at its
            // middle, followed by a straight gap of the offset. The last cut ends at 272, leaving
            // 18 to the corner at 290, matching the 18 on the left.
            var pos = cornerRadius + retreat + cutCircleOffset / 2
            path.lineTo(pos, 0f)

            repeat(amountOfCuts) {
                pos += cutCircleWidth
                path.quadTo(pos - cutCircleHalfWidth, cutCircleHeight, pos, 0f)
                pos += cutCircleOffset
                path.lineTo(pos, 0f)
            }
        }

        val startTopRightCorner = width - cornerRadius
        path.lineTo(startTopRightCorner, 0f)
        // Each corner is a quadratic curve with the rectangle's corner as its control point.
        path.quadTo(width, 0f, width, cornerRadius)

        val startBottomRightCorner = height - cornerRadius
        path.lineTo(width, startBottomRightCorner)
        path.quadTo(width, height, startTopRightCorner, height)


        if (isBottomCropped) {

            // Mirrors the top cuts, walking right to left with each dip rising from the bottom
            // edge.
            var pos = width - cornerRadius - retreat - cutCircleOffset / 2
            path.lineTo(pos, height)

            repeat(amountOfCuts) {
                pos -= cutCircleWidth
                path.quadTo(pos + cutCircleHalfWidth, height - cutCircleHeight, pos, height)
                pos -= cutCircleOffset
                path.lineTo(pos, height)
            }
        }

        path.lineTo(cornerRadius, height)
        path.quadTo(0f, height, 0f, startBottomRightCorner)

        path.lineTo(0f, cornerRadius)
        path.quadTo(0f, 0f, cornerRadius, 0f)

        canvas?.drawPath(path, backgroundPaint)
    }
}
