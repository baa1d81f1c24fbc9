/*
 * Shows one settings row with a title and an optional image taken from XML attributes, and
 * forwards clicks to the row's inner root layout.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quarano.bank.R

class SettingItemView(
    context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Property initializers run before the init block, so the layout is inflated before
     * parseAttributes looks up its children.
     */
    private val settingItemRootView = inflate(context, R.layout.view_settings_item, this)

    init {
        parseAttributes(attrs)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SettingsItemView, 0, 0)
        try {
            // Index 1: item title, index 0: item image
            val title = typedArray.getString(R.styleable.SettingsItemView_label) ?: ""
            settingItemRootView.findViewById<TextView>(R.id.settingItemTitle).text = title
            val image = typedArray.getDrawable(R.styleable.SettingsItemView_image)
            // A missing image attribute leaves the layout's own drawable in place.
            image?.let {
                settingItemRootView.findViewById<ImageView>(R.id.imageViewSettingItem).setImageDrawable(image)
            }
        } finally {
            typedArray.recycle()
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {

        // The listener goes on the inner root layout instead of on this FrameLayout.
        findViewById<RelativeLayout>(R.id.settingsItemRootView).setOnClickListener(listener)
    }
}
