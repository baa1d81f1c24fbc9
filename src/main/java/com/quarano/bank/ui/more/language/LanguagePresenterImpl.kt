/*
 * Lists the app languages and switches the locale when one is picked. onInit fetches the languages
 * using the view's resources. onLanguageSelected writes the chosen language's id through the
 * locale manager.
 */
package com.quarano.bank.ui.more.language

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.app_manager.locale.LocaleManager
import com.quarano.bank.extentions.subscribeIgnoringError
import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.more.language.adapter.LanguageViewModel
import com.quarano.bank.ui.more.language.use_cases.RetrieveLanguagesUseCase
import com.quarano.bank.ui.more.language.use_cases.RetrieveLanguagesUseCaseImpl
import com.quarano.bank.ui.navigation.ScreenId
import io.reactivex.rxkotlin.plusAssign

class LanguagePresenterImpl : BasePresenterImpl<LanguageView>(), LanguagePresenter {

    private val localeManager: LocaleManager = AppManager.localeManager
    private val retrieveLanguagesUseCase: RetrieveLanguagesUseCase = RetrieveLanguagesUseCaseImpl()

    override fun onInit(view: LanguageView) {
        // There is no toMainThread here, so setLanguages runs on whatever thread the use case
        // emits on. The resources are null when the view has no context.
        viewLifecycleDisposables += retrieveLanguagesUseCase.execute(view.viewContext?.resources)
            .subscribeIgnoringError { getView()?.setLanguages(it) }
    }

    /**
     * Stores the language, then restarts the screens from main so that each one is created again
     * in the new locale.
     */
    override fun onLanguageSelected(language: LanguageViewModel) {
        // Without a context the locale cannot be stored, so the pick is ignored.
        val context = getView()?.viewContext ?: return
        localeManager.setNewLocale(context, language.language.id)
        // finishAffinity closes this activity and those below it in its task, so no screen built
        // in the old locale stays behind the reopened main screen.
        getView()?.activity?.finishAffinity()
        getView()?.navigator?.openScreen(ScreenId.MAIN)
    }
}
