// Local stand-in for the PDFView library's com.pdfview.PDFView, used because the real library
// can't be had here. A plain View with only the members the app calls: no PDF is rendered; it
// reads the asset it was given through the app's AssetManager, as the library does before it
// renders (a missing asset throws there), and records its name and whether show() was called.
package com.pdfview

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var assetName: String? = null
        private set
    var showCalled = false
        private set

    fun fromAsset(assetFileName: String): PDFView = apply {
        context.assets.open(assetFileName).use { it.readBytes() }
        assetName = assetFileName
    }

    fun show() {
        showCalled = true
    }
}
