/*
 * Shows the screen after a successful currency exchange, with one button that returns to the main
 * screen through the presenter. onCreate sets the layout first, because the synthetic view
 * references below depend on it. It then pads the root by the status bar height, wires the button
 * and attaches to the presenter.
 */
package com.quarano.bank.ui.exchange.success

import android.os.Bundle
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.activity_exchange_success.*

class ExchangeSuccessActivity : BaseActivity(), ExchangeSuccessView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: ExchangeSuccessPresenter = ExchangeSuccessPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_success)
        initStatusBarPadding()
        exchangeNext.onClick { presenter.onNextClick() }
        presenter.init(this)
    }

    // This adds to the existing top padding, so it must run only once for each created view.
    private fun initStatusBarPadding() {
        exchangeRoot.setPadding(
            exchangeRoot.paddingLeft,
            exchangeRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this),
            exchangeRoot.paddingRight,
            exchangeRoot.paddingBottom
        )
    }
}
