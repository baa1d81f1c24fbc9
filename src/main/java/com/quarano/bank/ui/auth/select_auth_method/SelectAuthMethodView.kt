/*
 * Declares what the method-selection screen exposes to its presenter: origin screen, action id,
 * login methods and challenge id, each of which may be null.
 */
package com.quarano.bank.ui.auth.select_auth_method

import com.quarano.bank.network.api.responses.LoginMethod
import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.navigation.ScreenId

interface SelectAuthMethodView : BaseView {

    val screenFrom: ScreenId?

    val actionId: String?

    val methods: ArrayList<LoginMethod>?

    val challengeId: String?
}
