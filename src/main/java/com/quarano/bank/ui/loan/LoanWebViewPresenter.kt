/*
 * Presenter contract that receives the loan screen's back and close presses.
 */
package com.quarano.bank.ui.loan

import com.quarano.bank.ui.base.BasePresenter

interface LoanWebViewPresenter: BasePresenter<LoanWebView> {
    fun onBackClick()
    fun onCloseClick()
}
