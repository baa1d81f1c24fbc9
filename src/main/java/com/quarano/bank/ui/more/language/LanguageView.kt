/*
 * Contract through which the presenter hands the screen its language rows.
 */
package com.quarano.bank.ui.more.language

import com.quarano.bank.ui.base.BaseView
import com.quarano.bank.ui.more.language.adapter.LanguageViewModel

interface LanguageView : BaseView {
    fun setLanguages(languages: List<LanguageViewModel>)
}
