/*
 * Labelled checkbox row whose label and starting state come from XML attributes. isChecked is
 * backed by the inner AppCompatCheckBox: reading asks the box, while writing sets both the box and
 * the backing field. The layout must be inflated before parseAttributes, which writes into its
 * child views.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.quarano.bank.R

class CheckableItemView constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val checkedTextColor = resources.getColor(R.color.colorGreyTitle, null)
    private val uncheckedTextColor = resources.getColor(R.color.colorInformationColor, null)

    init {
        View.inflate(context, R.layout.view_checkable_item, this)

        parseAttributes(attrs)

        // Makes the whole row clickable and focusable, not just the box.
        isClickable = true
        isFocusable = true
    }

    //region public api
    var isChecked = false
        set(value) {
        val box = findViewById<AppCompatCheckBox>(R.id.checkableItemBox)
        box.setChecked(value)
        field = value
    }

        get() {
        // Reads the box rather than the field, so a check changed on the box directly, such as by
        // a tap or the XML attribute, is reported too.
        val box = findViewById<AppCompatCheckBox>(R.id.checkableItemBox)
        return box.isChecked
    }
    //endregion

    //region private imp
    private fun parseAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CheckableItemView,
                0, 0
        ).apply {
            try {
                val title = getString(R.styleable.CheckableItemView_label)
                findViewById<TextView>(R.id.checkableItemTitle).text = title
                // checked defaults to false when absent. It is applied to the box directly, so the
                // backing field stays false until isChecked is written.
                val checked = getBoolean(R.styleable.CheckableItemView_checked, false)
                findViewById<AppCompatCheckBox>(R.id.checkableItemBox).setChecked(checked)
            } finally {
                // recycle sits in finally so the TypedArray is released even if a lookup throws.
                recycle()
            }
        }
    }
    //endregion
}
