/*
 * Host calls that step fragments make to update the shared header and progress.
 */
package com.quarano.bank.ui.auth.sign_up

import com.quarano.bank.ui.base.BaseView

interface SignUpView : BaseView {

    fun setRegistrationTitle(stringId: Int)

    fun setRegistrationImagePattern(imageId: Int)

    fun setCurrentScreenPosition(position: Int)

}
