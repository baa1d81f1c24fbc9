/*
 * Presenter contract for the language screen, receiving each row the user taps.
 */
package com.quarano.bank.ui.more.language

import com.quarano.bank.ui.base.BasePresenter
import com.quarano.bank.ui.more.language.adapter.LanguageViewModel

interface LanguagePresenter: BasePresenter<LanguageView> {
    fun onLanguageSelected(language: LanguageViewModel)
}
