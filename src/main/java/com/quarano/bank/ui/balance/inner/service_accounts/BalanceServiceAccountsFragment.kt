/*
 * Shows the accounts of one service type as two swipeable pages under a tab strip whose custom tab
 * views come from the adapter. The service type is read from the fragment's arguments and passed
 * to the adapter, which builds each page. The tabs are bound to the pager, then given custom
 * views, and a page-change listener dims every tab but the selected one. The tab strip is visible
 * only for the BANK service type.
 */
package com.quarano.bank.ui.balance.inner.service_accounts

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.common.listeners.PagerPageChangeListener
import com.quarano.bank.extentions.getWeakReference
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.inner.service_accounts.adapter.BalanceServiceAccountsAdapter
import com.quarano.bank.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_balance_service_accounts.*

class BalanceServiceAccountsFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_balance_service_accounts

    // The getter rereads the argument on every access, and the cast throws if "service_type" is
    // missing or holds another type.
    private val serviceType get() = (incomingArguments?.getSerializable("service_type")) as QuaraNoServiceType

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPagerAdapter()
    }

    private fun initViewPagerAdapter() {
        val weakRef = requireContext().getWeakReference()
        val accountsAdapter = BalanceServiceAccountsAdapter(childFragmentManager, weakRef, serviceType)

        accountsViewPager.adapter = accountsAdapter
        // The limit equals the page count of 2, so both account pages stay created while the user
        // swipes.
        accountsViewPager.offscreenPageLimit = accountsAdapter.count

        accountsTabs.setVisibility(serviceType == QuaraNoServiceType.BANK)
        accountsTabs.setupWithViewPager(accountsViewPager)
        // Custom views are set only after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter and would drop views set earlier.
        for (index in 0 until accountsTabs.tabCount) {
            accountsTabs.getTabAt(index)?.customView = accountsAdapter.getTabView(index)
        }
        // Highlights the selected tab and dims the others
        accountsViewPager.addOnPageChangeListener(PagerPageChangeListener {
            for (i in 0 until accountsTabs.tabCount) {
                val tab = accountsTabs.getTabAt(i)
                if (tab != null && tab.customView != null) {
                    // it is the selected page index, compared with each tab index: selecting page
                    // 1 gives tab 0 alpha 0.5 and tab 1 alpha 1.
                    val alpha = if (it == i) 1f else 0.5f
                    tab.customView?.findViewById<TextView>(R.id.tabBalanceTitle)?.alpha = alpha
                    tab.customView?.findViewById<AppCompatImageView>(R.id.tabBalanceIcon)?.alpha = alpha
                }
            }
        })
    }
}
