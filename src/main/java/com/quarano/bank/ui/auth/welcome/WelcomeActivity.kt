/*
 * Runs the welcome screen, which holds a pager of intro cells, sign-in and sign-up controls, and
 * overlay titles whose visibility changes with each page. onCreate wires the clicks, hands this
 * view to the presenter and then builds the pager. Page changes go through handlePageChanged into
 * the alpha and animation setters. Rate maps arrive through updateRate and are passed on to the
 * adapter.
 */
package com.quarano.bank.ui.auth.welcome

import android.os.Bundle
import android.view.animation.AnimationUtils
import com.quarano.bank.R
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.common.listeners.PagerPageChangeListener
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.auth.welcome.adapter.InterestRate
import com.quarano.bank.ui.auth.welcome.adapter.WelcomeAdapter
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : BaseActivity(), WelcomeView {

    // Created eagerly with this activity as its argument, and overrides the navigator property of
    // BaseActivity.
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private val presenter: WelcomePresenter = WelcomePresenterImpl()

    private var lastPage = false

    private var adapter: WelcomeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        initOnClicks()

        // Runs before initViewPager, so adapter is still null at this point. Any rates delivered
        // during init are skipped by updateRate.
        presenter.init(this)

        initViewPager()
    }

    private fun initOnClicks() {
        welcomeSignIn.onClick {
            presenter.onSignInClick()
        }
        welcomeSignUp.onClick {
            presenter.onSignUpClick()
        }
    }

    private fun initViewPager() {
        welcomeDots.setupWithViewPager(welcomePager, true)
        adapter = WelcomeAdapter(this)
        welcomePager.adapter = adapter
        // The first page gets its text state from this direct call, because the page-change
        // listener is attached only afterwards.
        initTextsWithAnimation(0)
        welcomePager.addOnPageChangeListener(PagerPageChangeListener(::handlePageChanged))
    }

    private fun handlePageChanged(position: Int) {
        // True once position reaches the last page. With 3 pages, position 2 gives 3 <= 3 (true),
        // while position 1 gives 3 <= 2 (false).
        lastPage = welcomePager.adapter!!.count <= position + 1
        initTextsWithAnimation(position)
    }

    private fun initTextsWithAnimation(position: Int) {
        when (position) {
            0 -> handleFirstAnimation()
            1 -> handleSecondAnimation()
            2 -> handleThirdAnimation()
            else -> {
                handleFirstAnimation()
            }
        }
    }

    private fun handleFirstAnimation() {
        welcomeTitleSecond.alpha = 0F
        welcomeSubtitle.alpha = 0F
        welcomeTitle.alpha = 0F
    }

    private fun handleSecondAnimation() {
        welcomeTitleSecond.alpha = 0F
        welcomeSubtitle.alpha = 1F
        welcomeTitle.alpha = 1F
        val animation = AnimationUtils.loadAnimation(this, R.anim.animation_text_changes)
        welcomeTitle.startAnimation(animation)
        welcomeSubtitle.startAnimation(animation)
    }

    private fun handleThirdAnimation() {
        welcomeTitleSecond.alpha = 1F
        welcomeTitle.alpha = 0F
        welcomeSubtitle.alpha = 0F
        val animation = AnimationUtils.loadAnimation(this, R.anim.animation_text_changes)
        welcomeTitleSecond.startAnimation(animation)
    }

    override fun updateRate(rates: Map<CurrencyType, InterestRate>) {
        adapter?.updateRates(rates)
    }
}
