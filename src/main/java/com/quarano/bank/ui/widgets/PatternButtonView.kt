/*
 * Shows a titled button inside a card whose elevation signals state: raised at rest, flat while
 * pressed or disabled. The constructor inflates the layout, reads the label into title, applies
 * radius, elevation and title, then installs the touch listener. The label must be parsed before
 * handleIncomingParams copies it into the text view. Clicks and enabled state go to the inner
 * btnPattern view rather than to the card.
 */
package com.quarano.bank.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick

class PatternButtonView(
    context: Context, attrs: AttributeSet?
) : CardView(context, attrs) {

    /**
     * Stays empty when the label attribute is missing, until setTitle is called.
     */
    private var title: String = ""

    init {
        inflate(context, R.layout.view_pattern_button, this)
        parseAttributes(attrs)
        handleIncomingParams()
        initOnPressedStateListener()
    }

    private fun initOnPressedStateListener() {
        findViewById<TextView>(R.id.btnPattern).setOnTouchListener(object : View.OnTouchListener {

            // Only adjusts elevation; returning false leaves the event unconsumed, so the text
            // view's own press and click handling still runs.
            override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                // Touch on user's screen
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    cardElevation = 0f
                } // Finger lifted from the pressed button, or the touch cancelled
                else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    cardElevation = resources.getDimension(R.dimen.pattern_button_elevation)
                }
                return false
            }
        })
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PatternButtonView, 0, 0)
        try {
            // Index 0: button title
            title = typedArray.getString(R.styleable.PatternButtonView_label) ?: ""
        } finally {
            typedArray.recycle()
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The inner text view receives the touches, so the listener is attached there; with a null
        // listener a click does nothing.
        findViewById<TextView>(R.id.btnPattern).onClick { listener?.onClick(it)  }
    }

    private fun handleIncomingParams() {
        radius = resources.getDimensionPixelSize(R.dimen.btn_pattern_radius).toFloat()
        cardElevation = resources.getDimension(R.dimen.pattern_button_elevation)
        val buttonView = findViewById<TextView>(R.id.btnPattern)

        buttonView.text = title
    }

    @SuppressLint("MissingSuperCall")
    override fun setEnabled(enabled: Boolean) {
        val buttonView = findViewById<TextView>(R.id.btnPattern)

        buttonView.isEnabled = enabled
        cardElevation = if (enabled) resources.getDimension(R.dimen.pattern_button_elevation) else 0f
    }

    fun setTitle(title: String) {

        this.title = title
        val buttonView = findViewById<TextView>(R.id.btnPattern)
        buttonView.text = title
    }
}
