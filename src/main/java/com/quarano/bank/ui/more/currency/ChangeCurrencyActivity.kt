/*
 * Shows a list of currencies in a RecyclerView and lets the user pick one. Taps flow from the
 * adapter callback into presenter.onCurrencySelected. The presenter answers through setCurrencies
 * and updateSelectedCurrency, which both go straight to the adapter. The adapter is built before
 * presenter.init, since the presenter may push data as soon as it is bound.
 */
package com.quarano.bank.ui.more.currency

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.more.currency.adapter.ChangeCurrencyAdapter
import com.quarano.bank.ui.more.currency.adapter.ChangeCurrencyViewModel
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils

class ChangeCurrencyActivity : BaseActivity(), ChangeCurrencyView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private val presenter: ChangeCurrencyPresenter = ChangeCurrencyPresenterImpl()

    /**
     * Assigned only in initAdapter. Calling setCurrencies or updateSelectedCurrency before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ChangeCurrencyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_currency)
        initOnClicks()
        initStatusBarPadding()
        initAdapter()
        // This runs last so the adapter already exists for any list the presenter sends during
        // init.
        presenter.init(view = this)
    }

    private fun initOnClicks() {
        findViewById<AppCompatImageView>(R.id.toolbarClose).onClick {
            finish()
        }
    }

    /**
     * Adds the status bar height to the root's top padding.
     */
    private fun initStatusBarPadding() {
        // The status bar height is added to the existing top padding. For example, 16px plus a
        // 63px status bar gives 79px. This runs once, from onCreate.
        findViewById<ConstraintLayout>(R.id.changeCurrencyRoot).setPadding(
            findViewById<ConstraintLayout>(R.id.changeCurrencyRoot).paddingLeft,
            findViewById<ConstraintLayout>(R.id.changeCurrencyRoot).paddingTop + ResourcesUtils().getStatusBarHeight(this),
            findViewById<ConstraintLayout>(R.id.changeCurrencyRoot).paddingRight,
            findViewById<ConstraintLayout>(R.id.changeCurrencyRoot).paddingBottom
        )
    }

    private fun initAdapter() {
        // Each tapped row's model is forwarded unchanged to the presenter.
        adapter = ChangeCurrencyAdapter { currencyViewModel ->
            presenter.onCurrencySelected(currencyViewModel)
        }
        findViewById<RecyclerView>(R.id.changeCurrencyRecycler).adapter = adapter
    }

    override fun setCurrencies(currencies: List<ChangeCurrencyViewModel>) {
        adapter.setItems(currencies)
    }

    override fun updateSelectedCurrency(symbol: String) {
        // The adapter picks out the selected row by this currency symbol.
        adapter.setSelectedCurrency(symbol)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }

}
