/*
 * Calls the account presenter makes into its screen to show field errors and user details.
 */
package com.quarano.bank.ui.more.account

import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import com.quarano.bank.ui.base.BaseView

interface AccountView : BaseView {

    fun setError(layout: TextInputLayout, @StringRes errorResId: Int?)

    fun setUserEmail(userEmail: String)

    fun setUserName(userFullName: String)

}
