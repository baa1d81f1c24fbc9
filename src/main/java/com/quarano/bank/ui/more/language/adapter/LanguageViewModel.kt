package com.quarano.bank.ui.more.language.adapter

import androidx.annotation.DrawableRes
import com.quarano.bank.ui.more.language.AppLanguage

/**
 * selected is mutable and part of equals and hashCode, so changing it changes equality.
 */
data class LanguageViewModel(
    val type: AppLanguage,
    val name: String,
    @DrawableRes val imageRes: Int,
    var selected: Boolean = false
)
