/*
 * Contract that lets the documents screen ask for a PDF by name and title.
 */
package com.quarano.bank.ui.more.documents

import com.quarano.bank.ui.base.BasePresenter

interface DocumentsPresenter : BasePresenter<DocumentsView> {
    fun openPdf(pdf: String, titleResId: Int)
}
