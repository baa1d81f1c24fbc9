/*
 * Shows a PDF bundled in the app's assets under a toolbar with a title and a back arrow, both
 * taken from the incoming arguments "pdf_name" and "pdf_title". onCreate sets the layout, pushes
 * the toolbar below the status bar, then wires the back arrow and loads the document. Every close
 * plays a slide-down transition.
 */
package com.quarano.bank.ui.pdf_viewer

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.pdfview.PDFView
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils

class PDFViewerActivity: BaseActivity() {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    /**
     * Read again on each access; it is null when there are no arguments or no "pdf_name", and then
     * no document is loaded.
     */
    private val pdfName: String?
        get() = incomingArguments?.getString("pdf_name")
    private val pdfTitle: String?
        get() = incomingArguments?.getString("pdf_title")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdf_viewer)

        initStatusBarPadding()
        initPDF()

    }

    private fun initStatusBarPadding() {
        val layout = findViewById<RelativeLayout>(R.id.pdfViewerToolbar)

        val height = findViewById<RelativeLayout>(R.id.pdfViewerToolbar).layoutParams.height
        // These are LinearLayout params, so the toolbar's parent must be a LinearLayout for the
        // top margin to apply; the toolbar's height is kept.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height
        )

        params.topMargin = ResourcesUtils().getStatusBarHeight(this)

        layout.layoutParams = params
    }

    private fun initPDF() {
        findViewById<AppCompatImageView>(R.id.pdfViewerBack).onClick {
            finish()
        }

        findViewById<AppCompatTextView>(R.id.pdfViewerTitle).text = pdfTitle
        pdfName?.let {
            // The asset name is passed without an extension, so "terms" opens "terms.pdf" from the
            // assets folder.
            findViewById<PDFView>(R.id.pdfViewer).fromAsset(
                "$it.pdf"
            ).show()
        }
    }

    /**
     * Overriding finish makes the back arrow and any other finish() call play the same exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.default_back_to_screen_anim, R.anim.slide_out_down)
    }


}
