/*
 * Shows a searchable, pull-to-refresh list of accounts and acts as the passive view for
 * SendPresenter. onViewCreated prepares the layout, the refresh gesture and the adapter, then
 * hands the fragment to the presenter. From then on the presenter pushes state through the
 * SendView methods, and the fragment forwards refresh and account taps back to it. Every view
 * lookup uses view!!, so these methods may only run while the fragment's view exists.
 */
package com.quarano.bank.ui.send

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputEditText
import com.quarano.bank.R
import com.quarano.bank.extentions.onChangeTextFlowable
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.send.adapter.SendAccountsAdapter
import com.quarano.bank.ui.send.adapter.SendItemViewModel
import com.quarano.bank.utils.ResourcesUtils
import io.reactivex.Flowable

class SendFragment: BaseFragment(), SendView {

    override val layoutId: Int = R.layout.fragment_send
    private val presenter: SendPresenter = SendPresenterImpl()
    /**
     * Assigned in initAdapter; setItems and updateItem throw if they are called before that.
     */
    private lateinit var adapter: SendAccountsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatusBarMargin()
        initRefreshListeners()
        initAdapter()
        // Called last so the adapter and listeners are ready before the presenter can push items
        // or progress into this view.
        presenter.init(this)
    }

    /**
     * Replaces the content's layout params with full-width FrameLayout params that keep the
     * current height. It adds a top margin equal to the status bar height, so the content starts
     * below the status bar; with no context the margin stays zero.
     */
    private fun initStatusBarMargin() {
        view!!.findViewById<LinearLayout>(R.id.sendContent).apply {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                layoutParams.height
            )
            this@SendFragment.context?.let { params.topMargin = ResourcesUtils().getStatusBarHeight(it) }
            layoutParams = params
        }
    }

    private fun initRefreshListeners() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.sendSwipeRefresh)
            .setColorSchemeResources(R.color.colorAccent)
        view!!.findViewById<SwipeRefreshLayout>(R.id.sendSwipeRefresh)
            .setOnRefreshListener { presenter.onAccountsRefresh() }
    }

    /**
     * Turning off change animations stops a row from cross-fading when updateItem rebinds it in
     * place.
     */
    private fun initAdapter() {
        // Each account tap in the list is passed straight to the presenter.
        adapter = SendAccountsAdapter { model -> presenter.onAccountClicked(model) }
        (view!!.findViewById<RecyclerView>(R.id.rvSendAccountItems).itemAnimator as SimpleItemAnimator)
            .apply { supportsChangeAnimations = false }
        view!!.findViewById<RecyclerView>(R.id.rvSendAccountItems).adapter = adapter
    }

    /**
     * While progress is shown, the list's nested scrolling is disabled, and the progress bar's
     * visibility follows the flag.
     */
    override fun showProgress(shown: Boolean) {
        view!!.findViewById<RecyclerView>(R.id.rvSendAccountItems)
            .isNestedScrollingEnabled = !shown
        view!!.findViewById<ProgressBar>(R.id.sendProgress).setVisibility(shown)
    }

    override fun setItems(itemList: List<SendItemViewModel>) {
        adapter.setItems(itemList)
        // The empty-state text is visible exactly when the new list is empty.
        view!!.findViewById<AppCompatTextView>(R.id.tvNoItemsFound).setVisibility(itemList.isEmpty())
    }

    override fun updateItem(model: SendItemViewModel) {
        adapter.updateItem(model)
    }

    override fun getSearchChangeFlowable(): Flowable<String> =
        view!!.findViewById<TextInputEditText>(R.id.etSearchSend).onChangeTextFlowable()

    /**
     * Drives only the pull-to-refresh spinner; the separate progress bar is handled by
     * showProgress.
     */
    override fun showRefreshProgress(isShown: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.sendSwipeRefresh).isRefreshing = isShown
    }
}
