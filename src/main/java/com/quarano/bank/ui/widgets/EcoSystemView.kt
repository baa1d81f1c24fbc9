/*
 * Card showing an image, title and description, all read from XML attributes when it is built. The
 * layout is inflated before parseAttributes because the attribute values are written straight into
 * the inflated child views.
 */
package com.quarano.bank.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.quarano.bank.R

class EcoSystemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
        CardView(context, attrs) {

    init {
        View.inflate(context, R.layout.view_eco_system, this)
        // Set in init, after CardView's constructor, so this dimension resource's radius replaces
        // any corner radius given in XML.
        radius = context.resources.getDimension(R.dimen.account_options_radius)
        parseAttributes(attrs)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.EcoSystemView,
                0, 0
        ).apply {
            try {
                // A missing image, label or description attribute yields null, which clears that
                // image or text instead of failing.
                val icon = getDrawable(R.styleable.EcoSystemView_image)
                findViewById<AppCompatImageView>(R.id.ecoSystemImage).setImageDrawable(icon)
                val title = getString(R.styleable.EcoSystemView_label)
                findViewById<TextView>(R.id.ecoSystemTitle).text = title
                val description = getString(R.styleable.EcoSystemView_description)
                findViewById<TextView>(R.id.ecoSystemDescription).text = description
            } finally {
                recycle()
            }
        }
    }
}
