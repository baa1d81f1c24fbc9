/*
 * Marks the FAQ screen as a view with nothing added beyond BaseView.
 */
package com.quarano.bank.ui.more.faq

import com.quarano.bank.ui.base.BaseView

interface FAQView : BaseView
