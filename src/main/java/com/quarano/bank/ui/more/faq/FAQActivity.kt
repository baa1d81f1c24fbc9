/*
 * Shows the FAQ screen as eight expandable question items, keeping at most one open. Creation lays
 * out the screen, pushes the toolbar below the status bar, wires each item's click handler and
 * only then starts the presenter. Every click is handled in the activity. It collapses all other
 * items and toggles the one that was tapped. Finishing, whether from the toolbar back button or
 * otherwise, plays a sliding pop animation.
 */
package com.quarano.bank.ui.more.faq

import android.os.Bundle
import android.widget.LinearLayout

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.ui.widgets.faq.FAQItemView
import com.quarano.bank.utils.ResourcesUtils

import kotlinx.android.synthetic.main.activity_faq.*

class FAQActivity : BaseActivity(),
    FAQView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    // Filled once in initQuestionsList and walked on every click to sync expansion state.
    private val questionViews = mutableListOf<FAQItemView>()
    private val presenter: FAQPresenter = FAQPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        initStatusBarPadding()
        initQuestionsList()

        toolbarBack.onClick { finish() }
        // The presenter starts after the views are wired, though FAQPresenterImpl's onInit does
        // nothing.
        presenter.init(this)
    }

    private fun initQuestionsList() {
        // Each item is added to the list and sends its own layout id to the shared handler.
        questionViews += faqQuestion1.also {
            it.onClick {
                handleItemClicked(faqQuestion1.id)
            }
        }
        questionViews += faqQuestion2.also {
            it.onClick {
                handleItemClicked(faqQuestion2.id)
            }
        }
        questionViews += faqQuestion3.also {
            it.onClick {
                handleItemClicked(faqQuestion3.id)
            }
        }
        questionViews += faqQuestion4.also {
            it.onClick {
                handleItemClicked(faqQuestion4.id)
            }
        }
        questionViews += faqQuestion5.also {
            it.onClick {
                handleItemClicked(faqQuestion5.id)
            }
        }
        questionViews += faqQuestion6.also {
            it.onClick {
                handleItemClicked(faqQuestion6.id)
            }
        }
        questionViews += faqQuestion7.also {
            it.onClick {
                handleItemClicked(faqQuestion7.id)
            }
        }
        questionViews += faqQuestion8.also {
            it.onClick {
                handleItemClicked(faqQuestion8.id)
            }
        }
    }

    private fun handleItemClicked(viewId: Int) {
        questionViews.forEach {
            // The match uses the item's viewId property, not its layout id.
            if (viewId != it.viewId) {
                it.expand(false)
            } else {
                // If the tapped item is open it closes, so every item ends closed. If it is closed
                // it opens while the rest close.
                val shouldExpand = !it.isExpanded
                it.expand(shouldExpand)
            }
        }
    }


    private fun initStatusBarPadding() {
        // Push the toolbar below the status bar, keeping its height
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolbar.layoutParams.height)
        // The top margin equals the status bar height, so the toolbar sits just beneath it.
        params.topMargin = ResourcesUtils().getStatusBarHeight(this)
        toolbar.layoutParams = params
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the pop transition replaces the default exit animation.
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }
}
