/*
 * Contract for a loan screen that exposes its WebView, launch address, progress indicator and page
 * loading.
 */
package com.quarano.bank.ui.loan

import android.webkit.WebView

import com.quarano.bank.ui.base.BaseView

interface LoanWebView : BaseView {
    val webView: WebView
    val transactionUrl: String
    fun showProgress(isShown: Boolean)
    fun loadUrl(url: String)
}
