/*
 * Drives the receive screen, a swipeable pager of account items where each page shows an address,
 * a currency title, a background pattern, a minimum deposit, a network type and an optional tag.
 * onViewCreated pads the content below the status bar, wires clicks to the presenter, initialises
 * the presenter with this fragment as its ReceiveView, and then builds the pager adapter. The
 * adapter is null until initViewPager runs, and every adapter call here is null-safe. A swipe, or
 * a presenter-driven scrollToPage, reaches handlePageChanged, which updates the arrows and
 * currentPage, redraws the texts and then notifies the presenter.
 */
package com.quarano.bank.ui.receive

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quarano.bank.R
import com.quarano.bank.common.listeners.PagerPageChangeListener
import com.quarano.bank.extentions.colorSpan
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.orZero
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.receive.adapter.AccountItem
import com.quarano.bank.ui.receive.adapter.ReceiveAdapter
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils
import java.util.Locale

class ReceiveFragment : BaseFragment(), ReceiveView {

    override val layoutId: Int = R.layout.fragment_receive

    private val presenter: ReceivePresenter = ReceivePresenterImpl()

    private var adapter: ReceiveAdapter? = null

    /**
     * The pager position as last reported by handlePageChanged. It starts at 0, and the presenter
     * reads it through ReceiveView.
     */
    override var currentPage: Int = 0

    /**
     * This is null while the adapter has not been created.
     */
    override val currentItem: AccountItem?
        get() = adapter?.getItem(currentPage)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initStatusBarPadding()
        initOnClicks()

        presenter.init(this)

        initViewPager()
    }

    private fun initStatusBarPadding() {
        // The status bar height is added to the existing top padding, so this must run only once
        // per view. Without a context it returns before any padding changes.
        val paddingTop = requireView().findViewById<LinearLayout>(R.id.receiveContentRoot).paddingTop + ResourcesUtils().getStatusBarHeight(context ?: return)
        requireView().findViewById<LinearLayout>(R.id.receiveContentRoot).setPadding(
            requireView().findViewById<LinearLayout>(R.id.receiveContentRoot).paddingLeft,
            paddingTop,
            requireView().findViewById<LinearLayout>(R.id.receiveContentRoot).paddingRight,
            requireView().findViewById<LinearLayout>(R.id.receiveContentRoot).paddingBottom
        )
    }

    private fun initOnClicks() {
        requireView().findViewById<AppCompatImageView>(R.id.shareReceive).onClick {
            presenter.onShareClick()
        }

        requireView().findViewById<AppCompatTextView>(R.id.addressReceive).onClick {
            presenter.onCopyClick()
        }

        requireView().findViewById<AppCompatImageView>(R.id.receiveBackAccount).onClick {
            presenter.onBackClick()
        }

        requireView().findViewById<AppCompatImageView>(R.id.receiveNextAccount).onClick {
            presenter.onNextClick()
        }

        requireView().findViewById<AppCompatImageView>(R.id.copyDestinationTag).onClick {
            presenter.onTagCopy()
        }
    }

    private fun initViewPager() {
        // Passing true makes the dots rebuild whenever the pager's adapter data changes.
        requireView().findViewById<TabLayout>(R.id.receiveDots).setupWithViewPager(
            requireView().findViewById(R.id.receivePager),
            true
        )

        val context = context ?: return

        adapter = ReceiveAdapter(
            context,
            ResourcesUtils().getScreenWidth((activity as AppCompatActivity?)?.windowManager)
        )

        requireView().findViewById<ViewPager>(R.id.receivePager).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.receivePager).addOnPageChangeListener(
            PagerPageChangeListener(
                ::handlePageChanged
            )
        )
    }

    private fun handlePageChanged(position: Int) {
        // With 3 accounts, position 2 gives 3 <= 3, which hides the next arrow, while position 1
        // gives 3 <= 2 and keeps it.
        val isEndPosition =
            requireView().findViewById<ViewPager>(R.id.receivePager).adapter!!
                .count <= position + 1

        requireView().findViewById<AppCompatImageView>(R.id.receiveBackAccount)
            .setVisibility(position != 0)
        requireView().findViewById<AppCompatImageView>(R.id.receiveNextAccount)
            .setVisibility(isEndPosition.not())

        currentPage = position

        initTextsWithAnimation(position)

        // The presenter is called last, so currentPage and currentItem already point at the new
        // page.
        presenter.onPositionChanged(position)
    }

    private fun initTextsWithAnimation(position: Int) {
        // The old pattern is copied onto the root before the pattern view gets the new one, so it
        // stays visible behind the animating view.
        requireView().findViewById<FrameLayout>(R.id.receiveRoot)
            .background = requireView().findViewById<View>(R.id.backgroundPatternReceive).background

        // One Animation instance is started on all three views below.
        val animation = AnimationUtils.loadAnimation(context, R.anim.animation_text_changes)

        requireView().findViewById<AppCompatTextView>(R.id.addressReceive).text = adapter?.getAddress(position)
        requireView().findViewById<TextView>(R.id.addressTitleReceive).text = resources.getString(
            R.string.my_address,
            adapter?.getCurrencyName(position).toString()
        )
        requireView().findViewById<View>(R.id.backgroundPatternReceive).setBackgroundResource(
            adapter?.getBackgroundPattern(position) ?: R.drawable.image_pattern
        )

        requireView().findViewById<AppCompatTextView>(R.id.addressReceive).startAnimation(animation)
        requireView().findViewById<TextView>(R.id.addressTitleReceive).startAnimation(animation)
        requireView().findViewById<View>(R.id.backgroundPatternReceive).startAnimation(animation)

        handleMinimumDeposit(position)

        handleTag(position)
    }

    private fun handleMinimumDeposit(position: Int) {
        val font1Color = resources.getColor(R.color.colorWhiteHalfTransparent, null)
        val font2Color = resources.getColor(R.color.colorWhite, null)

        val item = adapter?.getItem(position)

        val minimumDeposit = resources.getString(R.string.min_deposit)
        // A missing item or deposit goes through orZero before formatting.
        val deposit = NumberUtils().formatNumber(item?.deposit?.toDouble().orZero())
        val currency = item?.currencyType?.id?.toUpperCase(Locale.getDefault())

        // The space after the label is counted in the second span. If min_deposit were "Min:",
        // chars 0–4 get the half-transparent color and the rest from index 4 gets white.
        val text = SpannableStringBuilder()
            .append("$minimumDeposit ")
            .append("$deposit $currency")

        requireView().findViewById<TextView>(R.id.minimumDeposit).text = SpannableString(text).apply {
            colorSpan(font1Color, 0, minimumDeposit.length)
            colorSpan(font2Color, minimumDeposit.length, text.length)
        }

        // A missing network type shows as empty text.
        requireView().findViewById<TextView>(R.id.sendDetailsNetworkType).text = (item?.currencyType?.networkType ?: "").toUpperCase(Locale.getDefault())

    }

    private fun handleTag(position: Int) {
        val item = adapter?.getItem(position)

        // A null hasTag counts as no tag.
        val isShowTag = item?.hasTag == true

        requireView().findViewById<LinearLayout>(R.id.tagContainer).setVisibility(isShowTag)

        // The tag text is set even when the container is hidden.
        requireView().findViewById<TextView>(R.id.tagValue).text = adapter?.getItem(position)?.tag
    }

    override fun showProgress(shown: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progressReceive).setVisibility(shown)
    }

    override fun setItems(items: List<AccountItem>) {
        // The next arrow appears only with two or more accounts; the back arrow is left as it is.
        requireView().findViewById<AppCompatImageView>(R.id.receiveNextAccount)
            .setVisibility(items.size > 1)

        requireView().findViewById<AppCompatTextView>(R.id.addressReceive).text = items.firstOrNull()?.address

        adapter?.setItems(items)

        // Page 0 is drawn directly instead of waiting for a page change; with no account there is
        // no page to draw.
        if (items.isNotEmpty()) initTextsWithAnimation(0)
    }

    /**
     * The resulting page change reaches handlePageChanged through the listener set in
     * initViewPager, which refreshes the texts.
     */
    override fun scrollToPage(page: Int) {
        requireView().findViewById<ViewPager>(R.id.receivePager).setCurrentItem(page, true)
    }

}
