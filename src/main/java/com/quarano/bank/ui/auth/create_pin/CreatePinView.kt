package com.quarano.bank.ui.auth.create_pin

import com.quarano.bank.ui.base.BaseView

/**
 * Callbacks the presenter uses to grow or shrink the shown PIN count.
 */
interface CreatePinView : BaseView {
    fun addNumber()
    fun removeNumber()
}
