/*
 * Builds a PIN keypad from an inflated layout with ten digit keys, a remove key and a fingerprint
 * key. Construction inflates the layout, reads the fingerprint attribute, then collects the digit
 * views and sets the fingerprint key's visibility. The order matters because the lookups need the
 * inflated children and the visibility needs the parsed flag. Callers then register callbacks, and
 * each digit key reports its own number.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility

class InputPinView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Keys are the digits 0 to 9 and values are the matching key views; the map key, not the view,
     * is what onNumberClick passes on.
     */
    private val numberItemMap = mutableMapOf<Int, View>()
    /**
     * Read only once, in initViews; later changes go through setFingerprintEnabled.
     */
    private var fingerprintEnabled: Boolean = true

    init {
        inflate(context, R.layout.view_input_pin, this)
        parseAttributes(attrs)
        initViews()
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        // No default style attribute or resource is given, so the flag comes from the XML or theme
        // attributes, else from the default true below.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.InputPinView, 0, 0)
        try {
            // Index 0: fingerprint enabled flag
            fingerprintEnabled = typedArray.getBoolean(R.styleable.InputPinView_fingerprintEnabled, true)
        } finally {
            // The finally block recycles the TypedArray even if reading it throws.
            typedArray.recycle()
        }
    }

    private fun initViews() {
        numberItemMap[0] = findViewById<InputPinItemView>(R.id.viewInputPin0)
        numberItemMap[1] = findViewById<InputPinItemView>(R.id.viewInputPin1)
        numberItemMap[2] = findViewById<InputPinItemView>(R.id.viewInputPin2)
        numberItemMap[3] = findViewById<InputPinItemView>(R.id.viewInputPin3)
        numberItemMap[4] = findViewById<InputPinItemView>(R.id.viewInputPin4)
        numberItemMap[5] = findViewById<InputPinItemView>(R.id.viewInputPin5)
        numberItemMap[6] = findViewById<InputPinItemView>(R.id.viewInputPin6)
        numberItemMap[7] = findViewById<InputPinItemView>(R.id.viewInputPin7)
        numberItemMap[8] = findViewById<InputPinItemView>(R.id.viewInputPin8)
        numberItemMap[9] = findViewById<InputPinItemView>(R.id.viewInputPin9)
        val fingerprintView = findViewById<AppCompatImageView>(R.id.viewInputPinFingerprint)
        fingerprintView.setVisibility(fingerprintEnabled)
    }

    fun onFingerprintClick(onClick: () -> Unit) {

        findViewById<AppCompatImageView>(R.id.viewInputPinFingerprint).onClick { onClick.invoke() }
    }

    fun onRemoveClick(onClick: () -> Unit) {

        findViewById<AppCompatImageView>(R.id.viewInputPinRemove).onClick { onClick.invoke() }
    }

    fun onNumberClick(onClick: (Int) -> Unit) {

        // Each lambda captures its own map key, so pressing the key stored under 7 calls
        // onClick(7).
        numberItemMap.forEach { (number, view) -> view.onClick { onClick.invoke(number) } }
    }

    fun setFingerprintEnabled(enabled: Boolean) {

        // Changes only the key's visibility; the fingerprintEnabled field keeps its attribute
        // value.
        findViewById<AppCompatImageView>(R.id.viewInputPinFingerprint).setVisibility(enabled)
    }
}
