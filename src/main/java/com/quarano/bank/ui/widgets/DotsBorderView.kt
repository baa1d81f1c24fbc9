/*
 * Draws a horizontal row of dot views across its width. The width is not known yet in init, so
 * fillViews waits for the first global layout. It then derives a dot count from the width and the
 * dot size plus gap, and adds the dots once.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.quarano.bank.R

class DotsBorderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL

        val dotHeight = context.resources.getDimensionPixelSize(R.dimen.dot_border_height)
        val dotWidth = context.resources.getDimensionPixelSize(R.dimen.dot_border_width)
        val dotOffset = context.resources.getDimensionPixelSize(R.dimen.dot_border_offset)

        fillViews(dotOffset, dotWidth, dotHeight)
    }


    private fun fillViews(offset: Int, width: Int, height: Int) {
        viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed at once, so dots are added only on the first layout pass and not
                        // again on later passes.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Example: a 100 px view with 6 px dots and 4 px gaps gives 100 / 10 = 10
                        // by integer division. Adding 0.5 and truncating gives 10 again, and plus
                        // 1 gives last = 11, so 0..11 adds 12 dots.
                        val last = (((this@DotsBorderView.width / (offset + width)).toDouble() + 0.5).toInt() +
                                1)

                        (0..last).forEach {
                            addView(createDotView(width, height, offset, it == last))
                        }
                    }
                })
    }


    private fun createDotView(width: Int, height: Int, endMargin: Int, isLast: Boolean): View {
        val view = View(context)
        val layoutParams = LayoutParams(width, height).apply {
            // The last dot gets no end margin, so the row does not finish with a gap.
            if (!isLast) {
                marginEnd = endMargin
            }
        }
        view.layoutParams = layoutParams
        view.background = view.context.resources.getDrawable(
                R.drawable.bg_welcome_dots, null
        )
        return view
    }
}
