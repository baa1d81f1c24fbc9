/*
 * The FAQ screen's presenter contract, typed to FAQView, adds no members of its own.
 */
package com.quarano.bank.ui.more.faq

import com.quarano.bank.ui.base.BasePresenter

interface FAQPresenter : BasePresenter<FAQView>
