package com.quarano.bank.ui.loan

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quarano.bank.ui.base.BasePresenterImpl

class LoanWebViewPresenterImpl : BasePresenterImpl<LoanWebView>(), LoanWebViewPresenter {

    /**
     * The progress follows page loads; with no URL handed over nothing is loaded.
     */
    override fun onInit(view: LoanWebView) {
        view.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                getView()?.showProgress(true)
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                getView()?.showProgress(false)
            }
        }
        if (view.transactionUrl.isNotEmpty()) {
            view.loadUrl(view.transactionUrl)
        }
    }

    /**
     * Steps back in the page history first; leaves the screen at its first page.
     */
    override fun onBackClick() {
        if (!goBack()) getView()?.activity?.finish()
    }

    override fun onCloseClick() {
        getView()?.activity?.finish()
    }

    override fun onBackPress(): Boolean = goBack()

    private fun goBack(): Boolean {
        val webView = getView()?.webView ?: return false
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }
}
