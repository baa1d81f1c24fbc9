/*
 * Shows four progress dots for PIN entry and fills or empties them one at a time. counter holds
 * the index of the next dot to fill. next, back and reset are the only code that changes it, which
 * keeps it in step with the dot backgrounds.
 */
package com.quarano.bank.ui.widgets

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.quarano.bank.R

class PinCountView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Ranges from 0 to 4 and equals the number of filled dots.
     */
    private var counter = 0
    private val readyCountdownMap = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.view_create_pin, this)
        initViews()
    }

    private fun initViews() {

        readyCountdownMap[0] = findViewById(R.id.viewReadyOne)
        readyCountdownMap[1] = findViewById(R.id.viewReadyTwo)
        readyCountdownMap[2] = findViewById(R.id.viewReadyThree)
        readyCountdownMap[3] = findViewById(R.id.viewReadyFour)
    }

    fun next() {
        // At 4 the lookup finds no view, so extra calls do nothing and counter never passes the
        // map size.
        readyCountdownMap[counter]?.let { view ->
            view.background = AppCompatResources.getDrawable(view.context, R.drawable.shape_pin_count_filled)
            counter++
        }
    }

    fun back() {
        if (counter == 0) return
        // Empties the last filled dot: with three filled, counter 3 clears index 2 and drops to 2.
        readyCountdownMap[counter - 1]?.let { view ->
            setDefaultView(view)
            counter--
        }
    }

    fun reset() {

        // Clears all four dots whatever counter was.
        counter = 0
        readyCountdownMap.values.forEach { view ->

            setDefaultView(view)
        }
    }

    private fun setDefaultView(countDownView: View) {

        countDownView.background = AppCompatResources.getDrawable(countDownView.context, R.drawable.shape_pin_count_empty)
    }

    private fun startReadyCountdownAnimation(countDownView: View) {

        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            countDownView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f)
        ).apply {
            duration = 150
            repeatCount = 1
            repeatMode = ObjectAnimator.REVERSE
        }

        scaleAnimator.start()
    }
}
