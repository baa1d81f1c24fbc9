// Local stand-in for the PDFView library's com.pdfview.PDFView, used because the real library
// can't be had here. A plain View with only the members the app calls: no PDF is rendered; it
// records the asset it was given and whether show() was called.
package com.pdfview

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var assetName: String? = null
        private set
    var showCalled = false
        private set

    fun fromAsset(assetFileName: String): PDFView = apply { assetName = assetFileName }

    fun show() {
        showCalled = true
    }
}
