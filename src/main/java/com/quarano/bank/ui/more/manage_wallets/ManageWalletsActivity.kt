/*
 * Shows the user's wallets in a reorderable list and hands user actions to a presenter that holds
 * the logic. The activity fills the view contract: it exposes the text field's content and change
 * stream, and redraws rows, progress and active flags when the presenter calls back. Row taps and
 * drag moves reach the presenter along with the affected item.
 */
package com.quarano.bank.ui.more.manage_wallets

import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.quarano.bank.R
import com.quarano.bank.common.ItemTouchHelperCallback
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletViewModel
import com.quarano.bank.ui.more.manage_wallets.adapter.ManageWalletsAdapter
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.activity_manage_wallets.*

class ManageWalletsActivity : BaseActivity(), ManageWalletsView {

    override val navigator: Navigator = ScreenNavigatorImpl(this)
    private val presenter: ManageWalletsPresenter = ManageWalletsPresenterImpl()
    private lateinit var adapter: ManageWalletsAdapter

    // The text is read fresh on each access and is null when the field has no text object.
    override val walletText: String? get() = etManageWallet.text?.toString()

    // Each read of this property builds a separate Flowable from the field.
    override val walletChangeFlowable: Flowable<String>
        get() = etManageWallet.onChangeTextFlowable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_wallets)

        // Order matters here. The layout must be set before any view is touched, and the adapter
        // must exist before presenter.init. If the presenter calls updateWallets during init, the
        // lateinit adapter would otherwise throw.
        initStatusBarPadding()
        initAdapter()
        presenter.init(this)
        initOnClick()
    }

    private fun initStatusBarPadding() {
        val statusBarHeight = ResourcesUtils().getStatusBarHeight(this)

        // New LinearLayout params keep the toolbar's height, stretch it to full width and push it
        // below the status bar. Any other margins the toolbar had are dropped.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolbarSettings.layoutParams.height)
        params.topMargin = statusBarHeight
        toolbarSettings.layoutParams = params
    }

    override fun updateWallets(wallets: List<ManageWalletViewModel>) {
        adapter.setItems(wallets)
    }

    override fun showProgress(shown: Boolean) {
        progressManageWallets.setVisibility(shown)
    }

    override fun updateAccountActive(currencyType: CurrencyType, isActive: Boolean) {
        adapter.updateAccountActive(currencyType, isActive)
    }

    override fun finish() {
        super.finish()

        // This runs after super.finish so the slide animation replaces the default exit animation.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide,
        )
    }

    private fun initAdapter() {
        adapter = ManageWalletsAdapter { presenter.onItemSelected(it) }

        rvManageWallets.apply {
            layoutManager = LinearLayoutManager(this@ManageWalletsActivity)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // activity's field is named explicitly.
            adapter = this@ManageWalletsActivity.adapter
        }

        // The moved item is read back at the reported position and sent with it as its new order.
        val itemTouchHelper = ItemTouchHelper(
            ItemTouchHelperCallback (
                adapter
            ) { position ->
                presenter.onOrderChanged(adapter.getItemAtPosition(position), position)
            }
        )
        itemTouchHelper.attachToRecyclerView(rvManageWallets)
    }

    private fun initOnClick() {
        imageViewBack.onClick { finish() }
    }
}
