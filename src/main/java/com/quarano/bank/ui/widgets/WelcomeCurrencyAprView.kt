/*
 * Shows a title, image and percentage value from an inflated layout, filled first from XML
 * attributes and later through setValue, which fades the new text in. Inflation must come before
 * reading attributes, because updateWithData writes into the inflated child views. A one-shot
 * layout listener then fills the dots row once its width is known.
 */
package com.quarano.bank.ui.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quarano.bank.R
import kotlinx.android.synthetic.main.view_welcome_currency_apr.view.*

class WelcomeCurrencyAprView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Holds the running fade-in so that a later setValue can cancel it before starting its own.
    private var animator: ObjectAnimator? = null

    init {
        View.inflate(context, R.layout.view_welcome_currency_apr, this)
        parseAttributes(attrs)
        addDotsView()
    }

    fun setValue(value: String?) {
        // Cancelling first stops an earlier fade from overriding the reset alpha, so the new text
        // always fades from 0 to 1 over 300 ms.
        animator?.cancel()
        welcomeCurrencyPercent.alpha = 0f
        welcomeCurrencyPercent.text = value
        welcomeCurrencyPercent?.let { percentView ->
            val appearAnimator: ObjectAnimator? = ObjectAnimator.ofFloat(percentView, "alpha", 1f).apply {
                duration = 300
            }
            animator = appearAnimator
            appearAnimator?.start()
        }
    }

    fun getValue(): String {
        // Returns an empty string when the view has no text.
        return welcomeCurrencyPercent?.text?.toString() ?: ""
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        val styledAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.WelcomeCurrencyAprView, 0, 0)
        // The finally block recycles the typed array even if reading an attribute throws.
        try {
            val title = styledAttrs?.getString(R.styleable.WelcomeCurrencyAprView_label)
            val image = styledAttrs?.getDrawable(R.styleable.WelcomeCurrencyAprView_image)
            val value = styledAttrs?.getString(R.styleable.WelcomeCurrencyAprView_value)
            updateWithData(title, image, value)
        } finally {
            styledAttrs?.recycle()
        }
    }

    private fun updateWithData(title: String?, image: Drawable?, value: String?) {
        welcomeCurrencyTitle.text = title
        welcomeCurrencyImage.setImageDrawable(image)
        welcomeCurrencyPercent.text = value
    }

    private fun addDotsView() {
        val dotWidth = context.resources.getDimensionPixelSize(R.dimen.welcome_dots_size)
        val marginEnd = context.resources.getDimensionPixelSize(R.dimen.welcome_dots_margin)
        welcomeCurrencyDots.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener at once means dots are added on the first layout pass
                // only. For a 300 px row and a 20 px margin, 300 / 20 is integer division giving
                // 15. Adding 0.5 and truncating keeps 15, and plus 1 gives 16. The inclusive range
                // 0..16 then adds 17 dots, the last without a margin.
                welcomeCurrencyDots.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Fill the measured row with dots spaced by the margin
                val dotsCount = (welcomeCurrencyDots.width / marginEnd + 0.5).toInt() + 1
                (0..dotsCount).forEach { index ->
                    welcomeCurrencyDots.addView(
                        createDotView(dotWidth, marginEnd, isLastItem = index == dotsCount)
                    )
                }
            }
        })
    }

    private fun createDotView(dotWidth: Int, dotMargin: Int, isLastItem: Boolean): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(dotWidth, dotWidth).apply {
                // Only the last dot skips the end margin, so the row ends on a dot rather than on
                // spacing.
                if (!isLastItem) {
                    marginEnd = dotMargin
                }
            }
            background = context.resources.getDrawable(R.drawable.bg_welcome_dots, null)
        }
    }
}
