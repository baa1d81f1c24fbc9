package com.quarano.bank.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

class ViewUtils {

    /**
     * Draws view into a new bitmap of its laid-out size. A view not laid out yet gives a 1x1
     * transparent bitmap instead of throwing.
     */
    fun loadBitmapFromView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(
            view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
