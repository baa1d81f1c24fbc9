/*
 * Turns a document request into navigation to the PDF viewer, passing the file name and the
 * resolved title in a Bundle with a slide-up animation. If there is no view, nothing happens.
 */
package com.quarano.bank.ui.more.documents

import android.os.Bundle
import androidx.annotation.StringRes
import com.quarano.bank.R
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim

class DocumentsPresenterImpl : BasePresenterImpl<DocumentsView>(), DocumentsPresenter {

    override fun onInit(view: DocumentsView) {}

    override fun openPdf(pdf: String, @StringRes titleResId: Int) {
        getView()?.navigator?.openScreen(
            ScreenId.PDF_VIEWER,
            Bundle().apply {
                putString("pdf_name", pdf)
                // The title is turned into text here, and it is null when the view's context is
                // null.
                putString("pdf_title", getView()?.viewContext?.resources?.getString(titleResId))
            },
            ScreenAnim(
                R.anim.slide_in_up,
                R.anim.default_out_of_screen_anim
            )
        )
    }
}
