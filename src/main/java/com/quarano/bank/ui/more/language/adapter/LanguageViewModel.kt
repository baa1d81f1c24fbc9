package com.quarano.bank.ui.more.language.adapter

import androidx.annotation.DrawableRes
import com.quarano.bank.ui.more.language.AppLanguage

/**
 * isSelected is mutable and part of equals and hashCode, so changing it changes equality.
 */
data class LanguageViewModel(
    val language: AppLanguage,
    val title: String,
    @DrawableRes val imageRes: Int,
    var isSelected: Boolean = false
)
