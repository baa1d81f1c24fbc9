/*
 * Declares the use case that loads the language rows as one RxJava list emission.
 */
package com.quarano.bank.ui.more.language.use_cases

import android.content.res.Resources

import com.quarano.bank.ui.more.language.adapter.LanguageViewModel

import io.reactivex.Single

interface RetrieveLanguagesUseCase {
    fun execute(resources: Resources?): Single<List<LanguageViewModel>>
}
