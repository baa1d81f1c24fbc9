/*
 * Shows the screen after a failed currency exchange and passes its two buttons to a presenter. One
 * button returns to the main screen and the other opens the support messenger. onCreate sets the
 * layout before touching any views, moves the root below the status bar, wires the clicks and then
 * attaches itself to the presenter.
 */
package com.quarano.bank.ui.exchange.failed

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.activity_exchange_failed.*

class ExchangeFailedActivity : BaseActivity(), ExchangeFailedView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: ExchangeFailedPresenter = ExchangeFailedPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before any synthetic view reference, such as exchangeRoot, is used.
        setContentView(R.layout.activity_exchange_failed)
        initStatusBarPadding()
        initClickListeners()
        presenter.init(this)
    }

    private fun initStatusBarPadding() {
        // The status bar height is added to the existing top padding, so running this twice would
        // push the content down again.
        exchangeRoot.setPadding(
            exchangeRoot.paddingLeft,
            exchangeRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this),
            exchangeRoot.paddingRight,
            exchangeRoot.paddingBottom
        )
    }

    private fun initClickListeners() {
        exchangeNext.onClick { presenter.onNextClick() }
        exchangeOpenSupport.onClick { presenter.onContactUsClick() }
    }
}
