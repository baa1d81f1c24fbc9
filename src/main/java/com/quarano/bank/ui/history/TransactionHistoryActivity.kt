/*
 * Shows an account's transaction history in a vertical list. It hands launch arguments and filter
 * panel choices to a presenter and renders what the presenter pushes back. onCreate sets up the
 * adapter, the status bar padding, the bottom loader spring and the scroll listener. It then
 * builds the filter panel controller and passes itself to the presenter. Scrolling reports the
 * last visible position and large downward moves, and copy taps and filter actions also go to the
 * presenter.
 */
package com.quarano.bank.ui.history

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.history.adapter.TransactionHistoryAdapter
import com.quarano.bank.ui.history.adapter.TransactionHistoryViewModel
import com.quarano.bank.ui.history.view_controllers.HistoryFilterPanelViewController
import com.quarano.bank.ui.history.view_controllers.HistoryFilterPanelViewControllerImpl
import com.quarano.bank.ui.navigation.ScreenNavigatorImpl
import com.quarano.bank.ui.navigation.base.Navigator
import com.quarano.bank.utils.ResourcesUtils

import kotlinx.android.synthetic.main.activity_transaction_history.*

internal class TransactionHistoryActivity : BaseActivity(), TransactionHistoryView {
    override val navigator: Navigator = ScreenNavigatorImpl(this)

    // Created in onCreate after the list setup. The selectedDateFrom, selectedDateTo and
    // selectedTypes getters read it, so reading them before that throws
    // UninitializedPropertyAccessException.
    private lateinit var filterPanelController: HistoryFilterPanelViewController

    private val presenter: TransactionHistoryPresenter = TransactionHistoryPresenterImpl()
    private lateinit var adapter: TransactionHistoryAdapter
    private lateinit var layoutManager: LinearLayoutManager

    // The bottom loader's hidden offset in pixels, read from a dimension resource in
    // initBottomAnim. The hide animation slides the view to this offset, and the spring brings it
    // back to 0.
    private var translationYBottomProgressView: Float = 0f
    private var animUp: SpringAnimation? = null

    override val accountId: String?
        get() = incomingArguments?.getString("account_id")

    // The launch arguments must carry bank_type, because if the value or the arguments are
    // missing, the cast to a non-null type throws. The same holds for currency_type and
    // fee_currency_type.
    override val bankType: BankType
        get() = incomingArguments?.getSerializable("bank_type") as BankType

    override val currencyType: CurrencyType
        get() = incomingArguments?.getSerializable("currency_type") as CurrencyType

    override val currencyAddress: String?
        get() = incomingArguments?.getString("currency_address")

    override val feeCurrencyType: CurrencyType
        get() = incomingArguments?.getSerializable("fee_currency_type") as CurrencyType

    override val selectedDateFrom: String?
        get() = filterPanelController.selectedDateFrom

    override val selectedDateTo: String?
        get() = filterPanelController.selectedDateTo

    override val selectedTypes: Array<String>
        get() = filterPanelController.filterType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_history)

        // The adapter and layout manager are created first because the scroll listener added below
        // reads both of them.
        initAdapter()
        initStatusBarPadding()
        initBottomAnim()
        initScrollListener()

        // The controller is built before presenter.init, so the filter getters on this view
        // already work when the presenter receives the view.
        filterPanelController = HistoryFilterPanelViewControllerImpl(historyRoot, presenter)

        presenter.init(this)
        initOnClicks()
    }

    private fun initStatusBarPadding() {
        // Adds the status bar height to the existing top padding and leaves the other sides
        // unchanged. For example, 16 px of padding plus a 24 px bar gives 40 px.
        val statusBarHeight = historyRoot.paddingTop + ResourcesUtils().getStatusBarHeight(this)
        historyRoot.setPadding(
            historyRoot.paddingLeft,
            statusBarHeight,
            historyRoot.paddingRight,
            historyRoot.paddingBottom
        )
    }


    private fun initBottomAnim() {
        translationYBottomProgressView =
            resources.getDimensionPixelSize(R.dimen.translation_y_bottom_progress).toFloat()
        // The spring's final position is 0. Starting it pulls the loader back from its current
        // translation, such as the hidden offset, with a bouncy, low-stiffness motion.
        animUp = SpringAnimation(
            historyLazyProgress,
            DynamicAnimation.TRANSLATION_Y,
            0f
        ).apply {
            spring?.dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
            spring?.stiffness = SpringForce.STIFFNESS_LOW
        }
    }

    private fun initScrollListener() {
        historyRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Paging is checked only when the list has content, because with zero items there
                // is no last visible position to report.
                if (adapter.itemCount > 0) {
                    presenter.onListScroll(
                        lastPosition = layoutManager.findLastVisibleItemPosition(),
                        itemCount = adapter.itemCount
                    )
                }
                // Only downward moves of more than 30 px in one callback count. A dy of 31 sends
                // SCROLL_DOWN, while a dy of 30 or any upward scroll sends nothing from here.
                if (dy > 30) {
                    presenter.onNewScrollState(RecyclerScrollingBehaviour.SCROLL_DOWN)
                }
            }
        })

    }

    override fun showBottomProgress(isShowing: Boolean) {
        // The view is made visible before the spring starts, so the bounce up from the hidden
        // offset can be seen.
        if (isShowing) {
            historyLazyProgress.setVisibility(true)
            animUp?.start()
        } else {
            // The spring is cancelled first so it stops pulling the view toward 0 while the 150 ms
            // slide pushes it to the hidden offset. The view is hidden only when that slide ends.
            animUp?.cancel()
            historyLazyProgress.animate()
                .translationY(translationYBottomProgressView)
                .setDuration(150)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        historyLazyProgress.setVisibility(false)
                    }
                })
        }
    }

    private fun initAdapter() {
        adapter = TransactionHistoryAdapter(
            onCopyClick = presenter::onCopyClick
        )
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        historyRecycler.layoutManager = layoutManager
        historyRecycler.adapter = adapter
    }

    private fun initOnClicks() {
        // The back button calls the overridden finish, so it also plays the pop slide animations.
        historyBack.onClick { finish() }
        historyFilterContainerExpand.onClick {
            // Tapping the expand container opens the filter panel by setting it to not collapsed.
            setFilterCollapsed(false)
        }
    }

    // setItems and addItems both pass the list to the adapter, and the presenter decides which one
    // to call.
    override fun setItems(items: List<TransactionHistoryViewModel>) {
        adapter.setItems(items)
    }

    override fun addItems(items: List<TransactionHistoryViewModel>) {
        adapter.addItems(items)
    }

    override fun showProgress(shown: Boolean) {
        historyProgress.setVisibility(shown)
    }

    override fun showNoResults(shown: Boolean) {
        historyNoResults.setVisibility(shown)
    }

    // Date and collapse changes are forwarded to the filter panel controller, which owns those
    // widgets.
    override fun setFromDate(date: String) {
        filterPanelController.setFromDate(date)
    }

    override fun setToDate(date: String) {
        filterPanelController.setToDate(date)
    }

    override fun setFilterCollapsed(isCollapsed: Boolean) {
        filterPanelController.setFilterCollapsed(isCollapsed)
    }

    override fun finish() {
        super.finish()
        // Applied right after super.finish, so closing the screen uses the pop slide animations in
        // place of the default transition.
        overridePendingTransition(
            R.anim.animation_pop_enter_horizontal_slide,
            R.anim.animation_pop_exit_horizontal_slide
        )
    }
}
