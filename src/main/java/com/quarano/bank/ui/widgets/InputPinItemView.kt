/*
 * One key of a PIN keypad: it shows a label from the label XML attribute and restyles itself while
 * pressed. init inflates the layout, installs the touch listener, reads the label into title, then
 * copies title into the text view. handleIncomingParams must run after parseAttributes, or the key
 * shows empty text. Click listeners are attached to the inner root frame, not to this view.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick

class InputPinItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {

    private var title: String = ""

    init {
        View.inflate(context, R.layout.view_input_pin_item, this)

        initOnPressedStateListener()
        parseAttributes(attrs)
        handleIncomingParams()
    }

    private fun initOnPressedStateListener() {
        findViewById<FrameLayout>(R.id.inputPinItemRoot).setOnTouchListener { _, motionEvent: MotionEvent ->
            when (motionEvent.action) {
                // A finger down switches to the selected-number colour and the pressed background.
                MotionEvent.ACTION_DOWN -> {
                    findViewById<TextView>(R.id.viewInputPinTitle)
                            .setTextColor(context.resources.getColor(R.color.colorPinSelectedNumber, null))
                    findViewById<FrameLayout>(R.id.inputPinItemRoot)
                            .background = context.resources.getDrawable(R.drawable.bg_input_pin_pressed, null)
                }
                // ACTION_UP, or a cancelled touch, restores the normal colour and background;
                // other actions leave the current look.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    findViewById<TextView>(R.id.viewInputPinTitle)
                            .setTextColor(context.resources.getColor(R.color.colorWhite, null))
                    findViewById<FrameLayout>(R.id.inputPinItemRoot)
                            .background = context.resources.getDrawable(R.drawable.bg_input_pin, null)
                }
            }
            // Returning false leaves the touch unconsumed, so the root's click handling still runs
            // after the restyling.
            return@setOnTouchListener false
        }
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.InputPinItemView,
                0, 0
        ).apply {
            try {
                // A missing label becomes an empty string, keeping title non-null.
                title = getString(R.styleable.InputPinItemView_label) ?: ""
            } finally {
                recycle()
            }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Forwards clicks from the inner root frame, the same view that gets the pressed styling.
        // A null listener makes the forwarder do nothing.
        findViewById<FrameLayout>(R.id.inputPinItemRoot).onClick { l?.onClick(it) }
    }

    private fun handleIncomingParams() {
        // Runs only once, from init, so title and the text view match only the XML label.
        findViewById<TextView>(R.id.viewInputPinTitle).text = title
    }

}
