/*
 * Produces the language list by reading the current locale's language code, or "en" if there is
 * none. It then maps every language except UNKNOWN to a row, keeping the enum's declaration order.
 */
package com.quarano.bank.ui.more.language.use_cases

import android.content.res.Resources

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.locale.LocaleManager
import com.quarano.bank.ui.more.language.AppLanguage
import com.quarano.bank.ui.more.language.adapter.LanguageViewModel
import com.quarano.bank.ui.more.language.mappers.LanguageToViewModelMapper
import com.quarano.bank.ui.more.language.mappers.LanguageToViewModelMapperImpl

import io.reactivex.Single

class RetrieveLanguagesUseCaseImpl : RetrieveLanguagesUseCase {

    private val mapper: LanguageToViewModelMapper = LanguageToViewModelMapperImpl()
    private val localeManager: LocaleManager = AppManager.localeManager

    override fun execute(resources: Resources?): Single<List<LanguageViewModel>> {

        // This throws as soon as execute is called, not as an error inside the returned Single, so
        // a subscriber's error handler never receives it.
        if (resources == null) throw IllegalArgumentException()

        val locale = localeManager.getLocale(resources)
        val selectedLocale = locale?.language ?: "en"

        return Single.just(AppLanguage.values().toList())
            .flattenAsFlowable { it }
            .filter { it != AppLanguage.UNKNOWN }
            .map { mapper.map(it, selectedLocale) }
            .toList()
    }
}
