/*
 * Shows a buy or sell partner list in which the first two views stay in the container and the rest
 * are added or removed by an expand/collapse header. partnerViews holds every created view in list
 * order while partnersContainer holds only the visible ones, and expand and collapse rely on the
 * first two children being the first two entries. updatePartners rebuilds everything collapsed and
 * marks the first partner selected without calling onPartnerSelected; a tap marks views by slug
 * and then calls it. The currency pair is stored so views created later get it, swapped for SELL.
 */
package com.quarano.bank.ui.buy_and_sell.buy.view_controllers

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel
import com.quarano.bank.ui.widgets.BuySellCryptoPartnerView

class BuySellCryptoSelectPartnerViewControllerImpl(
    private val buySellType: BuySellType,
    private val selectPartnerRoot: View,
    private val partnersContainer: LinearLayout,
    private val showPartnersContainer: View,
    private val showPartnersTitleView: TextView,
    private val showPartnersIcon: AppCompatImageView,
    private val onPartnerSelected: (SelectPartnerViewModel) -> Unit
) : BuySellCryptoSelectPartnerViewController {
    /**
     * Every view of the current list, shown or not; with three or more partners only indexes 0 and
     * 1 are in the container while collapsed.
     */
    private val partnerViews = mutableListOf<BuySellCryptoPartnerView>()
    private var currencyGive: String? = null
    private var currencyReceive: String? = null
    /**
     * Flipped on each header click and reset to false by updatePartners.
     */
    private var isExpanded = false

    init {
        showPartnersContainer.onClick {
            handleExpandCollapseClick()
        }
    }

    private fun handleExpandCollapseClick() {
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
        isExpanded = !isExpanded
    }

    private fun expand() {
        // Two or fewer views means nothing is hidden, so the icon and title stay unchanged.
        if (partnerViews.size <= 2) return

        for (index in 2 until partnerViews.size) {
            partnersContainer.addView(partnerViews[index], LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }

        showPartnersIcon.rotation = 180f
        // Example: 5 partners use hide_more_partners with "3", the views beyond the first two;
        // exactly 3 uses the singular string.
        showPartnersTitleView.text = if (partnerViews.size == 3) selectPartnerRoot.resources.getString(R.string.hide_more_partner) else
            selectPartnerRoot.context.resources.getString(R.string.hide_more_partners, "${partnerViews.size - 2}")
    }

    private fun collapse() {
        if (partnersContainer.childCount <= 2) return

        // Removes from the end down to index 2 so indexes not yet removed stay valid; with 5
        // children it removes 4, 3, then 2.
        for (index in partnersContainer.childCount-1 downTo 2) {
            partnersContainer.removeViewAt(index)
        }

        showPartnersIcon.rotation = 0f
        showPartnersTitleView.text =
            if (partnerViews.size == 3) selectPartnerRoot.resources.getString(R.string.show_more_partner) else
            selectPartnerRoot.context.resources.getString(R.string.show_more_partners, "${partnerViews.size - 2}")
    }

    override fun updateSelectedCurrencyGive(currencyGive: String) {
        // Stored so views created later get it; views that already exist are updated in place,
        // swapped for SELL as in createPartnerView.
        this.currencyGive = currencyGive
        partnerViews.forEach { if (buySellType == BuySellType.BUY) it.currencyGive = currencyGive else it.currencyReceive = currencyGive }
    }

    override fun updateSelectedCurrencyReceive(currencyReceive: String) {
        this.currencyReceive = currencyReceive
        partnerViews.forEach { if (buySellType == BuySellType.BUY) it.currencyReceive = currencyReceive else it.currencyGive = currencyReceive }
    }

    override fun updatePartners(partners: List<SelectPartnerViewModel>) {
        partnerViews.clear()
        // All views are rebuilt, so the previous selection and expansion are dropped; the rotation
        // reset matches the collapsed state.
        partnersContainer.removeAllViews()
        isExpanded = false
        showPartnersIcon.rotation = 0f
        selectPartnerRoot.setVisibility(true)
        // The three ranges cover every size; an empty list goes to handleLessItems, leaving the
        // root visible, the header hidden and no views.
        when {
            partners.size < 3 -> handleLessItems(partners)
            partners.size == 3 -> handleThreeItems(partners)
            partners.size > 3 -> handleMoreItems(partners)
        }
    }

    private fun handleLessItems(partners: List<SelectPartnerViewModel>) {
        showPartnersContainer.setVisibility(false)
        partners.forEachIndexed { index, selectPartnerViewModel ->
            val partnerView = createPartnerView(selectPartnerViewModel)
            if (index == 0) partnerView.isPartnerSelected = true
            partnerViews.add(partnerView)
            partnersContainer.addView(partnerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    /**
     * The third view is created and kept in partnerViews but only added to the container by
     * expand.
     */
    private fun handleThreeItems(partners: List<SelectPartnerViewModel>) {
        showPartnersContainer.setVisibility(true)
        showPartnersTitleView.setText(R.string.show_more_partner)
        partners.forEachIndexed { index, selectPartnerViewModel ->
            val partnerView = createPartnerView(selectPartnerViewModel)
            if (index == 0) partnerView.isPartnerSelected = true
            partnerViews.add(partnerView)
            if (index < 2) partnersContainer.addView(partnerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    private fun handleMoreItems(partners: List<SelectPartnerViewModel>) {
        showPartnersContainer.setVisibility(true)
        // Example: 6 partners give the title "4", and only indexes 0 and 1 are added below.
        showPartnersTitleView.text = showPartnersContainer.context.resources.getString(
            R.string.show_more_partners, "${partners.size - 2}"
        )
        partners.forEachIndexed { index, selectPartnerViewModel ->
            val partnerView = createPartnerView(selectPartnerViewModel)
            if (index == 0) partnerView.isPartnerSelected = true
            partnerViews.add(partnerView)
            if (index < 2) partnersContainer.addView(partnerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    private fun createPartnerView(partner: SelectPartnerViewModel): BuySellCryptoPartnerView {
        val partnerView = BuySellCryptoPartnerView(showPartnersContainer.context)
        // For SELL the stored pair is swapped, the same way the two update methods swap it for
        // existing views.
        val currencyGive: String? = if (buySellType == BuySellType.BUY) this.currencyGive else this.currencyReceive
        val currencyReceive: String? = if (buySellType == BuySellType.BUY) this.currencyReceive else this.currencyGive
        partnerView.currencyGive = currencyGive
        partnerView.currencyReceive = currencyReceive
        partnerView.partner = partner
        // The click captures the partner model, so onItemSelected matches views by slug rather
        // than by view identity.
        partnerView.onItemClick = { onItemSelected(partner) }
        return partnerView
    }

    private fun onItemSelected(partner: SelectPartnerViewModel) {
        partnerViews.forEach { partnerView ->
            partnerView.isPartnerSelected = partner.slug == partnerView.partner?.slug
        }
        onPartnerSelected(partner)
    }

    override fun clearPartners() {
        partnerViews.clear()
        partnersContainer.removeAllViews()
        // The root stays visible and the header title and icon keep their last values until the
        // next updatePartners.
        showPartnersContainer.setVisibility(false)
    }

}
