/*
 * Supplies the pages and the tab views for the service accounts pager. Each position gets a new
 * BalanceAccountsFragment whose arguments carry a bank type and the service type. The page count
 * comes from tabTitles, and tabTitles and imageResId are read by the same position index.
 * getTabView builds the view for one tab, and the fragment attaches it after binding the tabs.
 */
package com.quarano.bank.ui.balance.inner.service_accounts.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.inner.accounts.BalanceAccountsFragment

import java.lang.ref.WeakReference

class BalanceServiceAccountsAdapter(
    fm: FragmentManager,
    private val context: WeakReference<Context>,
    private val serviceType: QuaraNoServiceType
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The index in this array is the page position, so the order must match the bank-type choice
     * in getItem.
     */
    private val tabTitles = arrayOf(
        R.string.checking,
        R.string.savings
    )

    private val imageResId = intArrayOf(
        R.drawable.ic_checking,
        R.drawable.ic_savings
    )

    override fun getItem(position: Int): Fragment {
        val fragment = BalanceAccountsFragment()
        // Any position other than 0 maps to SAVING.
        val bankType = if (position == 0) BankType.CHECKING else BankType.SAVING
        fragment.setIncomingArguments(Bundle().apply {
            putSerializable("bank_type", bankType)
            putSerializable("service_type", serviceType)
        })

        return fragment
    }

    override fun getCount(): Int = tabTitles.size

    fun getTabView(position: Int): View {
        val tabView = LayoutInflater.from(context.get()).inflate(R.layout.tab_balance, null)
        tabView.findViewById<TextView>(R.id.tabBalanceTitle).setText(tabTitles[position])
        tabView.findViewById<AppCompatImageView>(R.id.tabBalanceIcon).setImageResource(imageResId[position])
        // Page 0 starts selected before any page-change callback runs, so tab 1 starts dimmed to
        // match the listener's 0.5 alpha.
        if (position == 1) {
            tabView.findViewById<TextView>(R.id.tabBalanceTitle).alpha = 0.5f
            tabView.findViewById<AppCompatImageView>(R.id.tabBalanceIcon).alpha = 0.5f
        }
        return tabView
    }

}
