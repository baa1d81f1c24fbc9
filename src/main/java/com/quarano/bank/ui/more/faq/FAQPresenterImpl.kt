/*
 * The FAQ presenter has an empty init hook, so all screen behaviour stays in the activity.
 */
package com.quarano.bank.ui.more.faq

import com.quarano.bank.ui.base.BasePresenterImpl

class FAQPresenterImpl : BasePresenterImpl<FAQView>(), FAQPresenter {

    override fun onInit(view: FAQView) {
    }
}
