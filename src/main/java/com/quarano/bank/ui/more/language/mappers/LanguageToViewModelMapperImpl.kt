/*
 * Builds the list row for an app language from a fixed native-language title, a flag drawable and
 * a selected flag. The single map method switches on the language. Every branch sets the selected
 * flag the same way, by comparing the passed code with that language's id.
 */
package com.quarano.bank.ui.more.language.mappers

import com.quarano.bank.R
import com.quarano.bank.ui.more.language.AppLanguage
import com.quarano.bank.ui.more.language.adapter.LanguageViewModel

class LanguageToViewModelMapperImpl : LanguageToViewModelMapper {

    override fun map(language: AppLanguage, selected: String): LanguageViewModel {
        // The selected flag is an exact, case-sensitive string match against language.id. Any
        // difference in case or any extra characters leaves the row unselected.
        return when(language){
            // Titles are literal strings, not string resources, so they read the same whatever
            // locale the app is using.
            AppLanguage.RUSSIAN -> LanguageViewModel(
                language = AppLanguage.RUSSIAN,
                title = "Русский",
                imageRes = R.drawable.ic_flag_russian,
                isSelected = selected == language.id
            )
            AppLanguage.TURKISH -> LanguageViewModel(
                language = AppLanguage.TURKISH,
                title = "Türk",
                imageRes = R.drawable.ic_flag_turkey,
                isSelected = selected == language.id
            )
            AppLanguage.FRENCH -> LanguageViewModel(
                language = AppLanguage.FRENCH,
                title = "Française",
                imageRes = R.drawable.ic_flag_franch,
                isSelected = selected == language.id
            )
            AppLanguage.JAPANESE -> LanguageViewModel(
                language = AppLanguage.JAPANESE,
                title = "日本語",
                imageRes = R.drawable.ic_flag_japan,
                isSelected = selected == language.id
            )
            AppLanguage.KOREAN -> LanguageViewModel(
                language = AppLanguage.KOREAN,
                title = "한국어",
                imageRes = R.drawable.ic_flag_korea,
                isSelected = selected == language.id
            )
            AppLanguage.CHINESE -> LanguageViewModel(
                language = AppLanguage.CHINESE,
                title = "中文",
                imageRes = R.drawable.ic_flag_chinese,
                isSelected = selected == language.id
            )
            AppLanguage.GERMAN -> LanguageViewModel(
                language = AppLanguage.GERMAN,
                title = "Deutsche",
                imageRes = R.drawable.ic_flag_germany,
                isSelected = selected == language.id
            )
            AppLanguage.PORTUGUESE -> LanguageViewModel(
                language = AppLanguage.PORTUGUESE,
                title = "Português",
                imageRes = R.drawable.ic_flag_portugal,
                isSelected = selected == language.id
            )
            AppLanguage.SPANISH -> LanguageViewModel(
                language = AppLanguage.SPANISH,
                title = "Española",
                imageRes = R.drawable.ic_flag_spanish,
                isSelected = selected == language.id
            )
            else -> {
                // Every language without its own branch ends up here, including
                // AppLanguage.UNKNOWN if it is passed in. It gets the English title and flag but
                // keeps its own value in the language field, so callers can still tell it apart.
                LanguageViewModel(
                    language = language,
                    title = "English",
                    imageRes = R.drawable.ic_flag_english,
                    isSelected = selected == language.id
                )
            }
        }
    }

}
