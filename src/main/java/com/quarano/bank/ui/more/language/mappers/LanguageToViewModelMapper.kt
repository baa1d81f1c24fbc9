/*
 * Declares the contract for turning an app language into a selectable list row model.
 */
package com.quarano.bank.ui.more.language.mappers

import com.quarano.bank.ui.more.language.AppLanguage
import com.quarano.bank.ui.more.language.adapter.LanguageViewModel

interface LanguageToViewModelMapper {
    fun map(language: AppLanguage, selected: String): LanguageViewModel
}
