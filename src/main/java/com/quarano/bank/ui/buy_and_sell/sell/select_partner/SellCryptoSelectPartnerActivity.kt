/*
 * Shows the partners available for a crypto sale as a vertical list and hands every user action
 * (back, close, tapping a partner, selecting a partner) to the presenter. The presenter updates
 * the screen through setItems, setExpanded and showProgress, which pass straight to the adapter or
 * the progress view. onCreate must set the content view before the synthetic view references are
 * used. It must also build the adapter before presenter.init, because setItems and setExpanded
 * read the lateinit adapter and would throw if it were not yet set.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnerViewModel
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnersAdapter
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.activity_sell_crypto_select_partner.*

class SellCryptoSelectPartnerActivity : BaseActivity(), SellCryptoSelectPartnerView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: SellCryptoSelectPartnerPresenter = SellCryptoSelectPartnerPresenterImpl()
    private lateinit var adapter: SellCryptoSelectPartnersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_crypto_select_partner)

        initStatusBarPadding()
        initOnClicks()
        initAdapter()

        presenter.init(this)
    }

    // Push the toolbar below the status bar, keeping its height
    private fun initStatusBarPadding() {
        // A new RelativeLayout.LayoutParams starts with no alignment rules and zero margins, so
        // any rules or margins from the XML are dropped here. Only the width (match parent) and
        // the original height are kept.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            sellCryptoToolbar.layoutParams.height
        )
        params.topMargin = ResourcesUtils().getStatusBarHeight(this)
        sellCryptoToolbar.layoutParams = params
    }

    private fun initOnClicks() {
        sellCryptoBack.onClick { presenter.onBackClick() }
        sellCryptoClose.onClick { presenter.onCloseClick() }
    }

    private fun initAdapter() {
        // The first callback goes to onPartnerClick and the second to onSelectPartnerClick; the
        // adapter decides which row action triggers each.
        adapter = SellCryptoSelectPartnersAdapter(
            { presenter.onPartnerClick(it) },
            { presenter.onSelectPartnerClick(it) }
        )
        sellCryptoPartners.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        sellCryptoPartners.adapter = adapter
    }

    override fun setItems(items: List<SellCryptoSelectPartnerViewModel>) {
        adapter.setItems(items)
    }

    override fun setExpanded(id: String, isExpanded: Boolean) {
        adapter.setExpandedPartner(id, isExpanded)
    }

    override fun showProgress(shown: Boolean) {
        sellCryptoPartnersProgress.setVisibility(shown)
    }

    // Because the pop animations are applied inside finish, they replace the default exit
    // transition on every finish, whether it comes from back, close or the presenter.
    override fun finish() {
        super.finish()

        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }

}
