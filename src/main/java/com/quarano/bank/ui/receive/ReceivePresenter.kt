/*
 * Presenter for the receive screen, fed page changes plus copy, tag-copy, share and arrow clicks.
 */
package com.quarano.bank.ui.receive

import com.quarano.bank.ui.base.BasePresenter

interface ReceivePresenter: BasePresenter<ReceiveView> {

    fun onPositionChanged(position: Int)

    fun onCopyClick()

    fun onBackClick()

    fun onNextClick()

    fun onShareClick()

    fun onTagCopy()

}
