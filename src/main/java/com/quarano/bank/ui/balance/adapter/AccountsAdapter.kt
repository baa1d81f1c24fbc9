/*
 * Supplies the balance screen's pager with one page and one tab view per BalanceQuaraNoServiceType
 * entry. Pager positions equal enum ordinals: position 0 builds the summary fragment, and each
 * later position builds a service accounts fragment whose "service_type" argument is mapped from
 * that ordinal. Tab views are inflated through the weakly held context, so the adapter does not
 * keep an Activity alive.
 */
package com.quarano.bank.ui.balance.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarano.bank.R
import com.quarano.bank.extentions.setTextColorResource
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.inner.service_accounts.BalanceServiceAccountsFragment
import com.quarano.bank.ui.balance.inner.summary.BalanceSummaryFragment

import kotlinx.android.synthetic.main.item_service_type_tab.view.*

import java.lang.ref.WeakReference

/**
 * Page 0 is always the summary. Every other page is a service accounts list whose type comes from
 * the tab's ordinal in BalanceQuaraNoServiceType.
 */
class AccountsAdapter(
        fm: FragmentManager,
        private val context: WeakReference<Context>
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Titles are indexed by pager position, which relies on enum declaration order.
     */
    private val tabTitles = BalanceQuaraNoServiceType.values()

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> BalanceSummaryFragment()
            else -> BalanceServiceAccountsFragment().apply {
                // Example: position 2 equals WALLET.ordinal, so this page receives
                // QuaraNoServiceType.WALLET under "service_type".
                setIncomingArguments(
                        Bundle().apply {
                            putSerializable("service_type", getServiceTypeByPosition(position))
                        }
                )
            }
        }
    }

    /**
     * Inflated without a parent, so the caller must attach the returned view as a tab's custom
     * view.
     */
    fun getTabView(position: Int): View {
        val view: View = LayoutInflater.from(context.get()).inflate(R.layout.item_service_type_tab, null)
        // Positions past the enum's size keep the layout's default title instead of failing with
        // an index error.
        if (tabTitles.size > position) {
            view.tvServiceTypeTabTitle.setText(tabTitles[position].titleId)
        }
        // Only the summary tab gets the grey title colour; other tabs keep the layout's colour.
        if (position == 0) {
            view.tvServiceTypeTabTitle.setTextColorResource(R.color.colorGreyTitle)
        }
        return view
    }

    /**
     * Four entries give four pages: summary, bank, wallet and exchange.
     */
    override fun getCount(): Int {
        return BalanceQuaraNoServiceType.values().size
    }

    /**
     * Matches positions against enum ordinals: 1 maps to BANK, 2 to WALLET, 3 to EXCHANGE; any
     * other position maps to UNKNOWN.
     */
    private fun getServiceTypeByPosition(position: Int): QuaraNoServiceType {
        return when (position) {
            BalanceQuaraNoServiceType.BANK.ordinal -> QuaraNoServiceType.BANK
            BalanceQuaraNoServiceType.WALLET.ordinal -> QuaraNoServiceType.WALLET
            BalanceQuaraNoServiceType.EXCHANGE.ordinal -> QuaraNoServiceType.EXCHANGE
            else -> QuaraNoServiceType.UNKNOWN
        }
    }
}
