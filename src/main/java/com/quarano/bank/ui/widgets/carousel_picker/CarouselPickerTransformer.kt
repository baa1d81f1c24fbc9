/*
 * Scales each page by one minus its distance from the centre, so a page at position 0.5 draws at
 * half size; only the exactly centred page is fully opaque and all others are at half opacity.
 */
package com.quarano.bank.ui.widgets.carousel_picker

import android.view.View
import androidx.viewpager.widget.ViewPager

class CarouselPickerTransformer : ViewPager.PageTransformer {

    private var viewPager: ViewPager? = null

    override fun transformPage(view: View, position: Float) {

        if (viewPager == null) {
            viewPager = view.parent as ViewPager
        }

        val scale = 1 - Math.abs(position)
        view.scaleY = scale
        view.scaleX = scale
        view.alpha = if (position == 0f) 1f else 0.5f
    }
}
