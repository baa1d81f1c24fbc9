/*
 * Screen that lists buy partners in a vertical list and forwards every user action to its
 * presenter. onCreate inflates the layout, wires the toolbar buttons and builds the adapter before
 * it calls presenter.init. The presenter then drives the screen back through setItems, setExpanded
 * and showProgress. These only pass data on to the adapter or toggle the progress bar.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnerViewModel
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnersAdapter
import com.quarano.bank.ui.common.decorators.BottomOffsetItemDecorator
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils

class BuyCryptoSelectPartnerActivity : BaseActivity(), BuyCryptoSelectPartnerView {

    private val presenter: BuyCryptoSelectPartnerPresenter = BuyCryptoSelectPartnerPresenterImpl()
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    private lateinit var adapter: BuyCryptoSelectPartnersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_crypto_select_partner)
        initStatusBarPadding()
        initOnClicks()
        initAdapter()
        // Keep this last: if the presenter calls setItems or setExpanded during init, the lateinit
        // adapter must already be assigned by initAdapter.
        presenter.init(this)
    }

    /**
     * Replaces the toolbar's layout params with new full-width ones of the same height, with the
     * status bar height as top margin. Any rules or margins in the old params are dropped.
     */
    private fun initStatusBarPadding() {
        val toolbar = findViewById<RelativeLayout>(R.id.buyCryptoToolbar)
        val toolbarHeight = toolbar.layoutParams.height
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            toolbarHeight
        )
        params.topMargin = ResourcesUtils().getStatusBarHeight(this)
        toolbar.layoutParams = params
    }

    private fun initOnClicks() {
        findViewById<AppCompatImageView>(R.id.buyCryptoBack).onClick {
            presenter.onBackClick()
        }
        findViewById<AppCompatImageView>(R.id.buyCryptoClose).onClick {
            presenter.onCloseClick()
        }
    }

    private fun initAdapter() {
        // The first callback receives taps on a whole partner row and the second the row's next
        // button. The holder calls each with that row's model.
        adapter = BuyCryptoSelectPartnersAdapter({
            presenter.onPartnerClick(it)
        }, {
            presenter.onSelectPartnerClick(it)
        })
        findViewById<RecyclerView>(R.id.buyCryptoPartners).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.buyCryptoPartners)
            .addItemDecoration(BottomOffsetItemDecorator())
        findViewById<RecyclerView>(R.id.buyCryptoPartners).adapter = adapter
    }

    override fun setItems(items: List<BuyCryptoSelectPartnerViewModel>) {
        adapter.setItems(items)
    }

    /**
     * Only forwards to the adapter; finding the row by id and redrawing it are left to the
     * adapter.
     */
    override fun setExpanded(id: String, isExpanded: Boolean) {
        adapter.setExpandedPartner(id, isExpanded)
    }

    override fun showProgress(shown: Boolean) {
        findViewById<ProgressBar>(R.id.buyCryptoPartnersProgress).setVisibility(shown)
    }

    /**
     * Overriding finish applies the pop slide animation to every call of finish, including those
     * made from the presenter's back and close handling.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.animation_pop_enter_horizontal_slide, R.anim.animation_pop_exit_horizontal_slide)
    }
}
