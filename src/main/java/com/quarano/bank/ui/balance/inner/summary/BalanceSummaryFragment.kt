/*
 * Shows a list of service summary items and sends taps on them to the presenter. The presenter is
 * bound in onViewCreated and fills the list through setServiceItems. Each tapped item's service
 * type goes to onServiceTypeClick.
 */
package com.quarano.bank.ui.balance.inner.summary

import android.os.Bundle
import android.view.View

import com.quarano.bank.R
import com.quarano.bank.ui.balance.inner.summary.adapter.BalanceSummaryAdapter
import com.quarano.bank.ui.balance.inner.summary.adapter.BalanceSummaryViewItem
import com.quarano.bank.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_balance_summary.*

class BalanceSummaryFragment : BaseFragment(), BalanceSummaryView {

    override val layoutId = R.layout.fragment_balance_summary
    private val presenter: BalanceSummaryPresenter = BalanceSummaryPresenterImpl()
    private lateinit var adapter: BalanceSummaryAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        // Runs after initAdapter, because setServiceItems uses the lateinit adapter and would
        // throw if the presenter pushed items earlier.
        presenter.init(this)
    }

    private fun initAdapter() {
        adapter = BalanceSummaryAdapter { presenter.onServiceTypeClick(it) }
        balanceSummary.adapter = adapter
    }

    override fun setServiceItems(items: MutableList<BalanceSummaryViewItem>) {
        adapter.setItems(items)
    }
}
