/*
 * Shows a list of languages and forwards each tapped row to a presenter, which sends the list back
 * through setLanguages. onCreate inflates the layout and wires the close button and the adapter
 * before it calls presenter.init.
 */
package com.quarano.bank.ui.more.language

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.more.language.adapter.LanguageViewModel
import com.quarano.bank.ui.more.language.adapter.LanguagesAdapter
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator

class LanguageActivity : BaseActivity(), LanguageView {

    private lateinit var adapter: LanguagesAdapter
    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: LanguagePresenter = LanguagePresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)

        initOnClicks()
        initAdapter()

        // This call comes last because setLanguages uses the lateinit adapter, which would throw
        // if the presenter called setLanguages before initAdapter ran.
        presenter.init(this)
    }

    private fun initOnClicks() {
        findViewById<AppCompatImageView>(R.id.languageClose).onSingleClick {
            finish()
        }
    }

    private fun initAdapter() {
        adapter = LanguagesAdapter { presenter.onLanguageSelected(it) }
        findViewById<RecyclerView>(R.id.recyclerLanguages).adapter = adapter
    }

    override fun setLanguages(languages: List<LanguageViewModel>) {
        adapter.setLanguages(languages)
    }

    /**
     * The close button finishes through this override, so it also gets the slide-out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }
}
