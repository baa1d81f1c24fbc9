/*
 * Drives the balance screen: a header with the total balance, action buttons, a card pre-order
 * banner and a token sale countdown, above a tabbed pager of accounts with pull-to-refresh.
 * onViewCreated wires the helpers, padding, clicks, pager and refresh listener, then hands the
 * fragment to the presenter, which drives the screen through the BalanceView methods. QR scanning
 * runs through the scanner controller, and the camera permission and scan results come back here.
 * Every view lookup goes through requireView(), so these methods work only while the fragment's
 * view exists.
 */
package com.quarano.bank.ui.balance

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.quarano.bank.R
import com.quarano.bank.extentions.getWeakReference
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.extentions.setTextColorResource
import com.quarano.bank.extentions.setVisibility
import com.quarano.bank.ui.balance.adapter.AccountsAdapter
import com.quarano.bank.ui.balance.view_controllers.BalanceTokenSaleViewController
import com.quarano.bank.ui.balance.view_controllers.BalanceTokenSaleViewControllerImpl
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.dialogs.AuthFromWebDialog
import com.quarano.bank.ui.dialogs.WebClientInfoModel
import com.quarano.bank.ui.dialogs.on_boarding.OnBoardingPopupSecondStep
import com.quarano.bank.ui.send.send_details.view_controllers.qr.QRCodeScannerViewController
import com.quarano.bank.ui.send.send_details.view_controllers.qr.QRCodeScannerViewControllerImpl
import com.quarano.bank.utils.NumberUtils
import com.quarano.bank.utils.ResourcesUtils
import com.quarano.bank.utils.ViewUtils

/**
 * Request code that identifies the camera permission result when it comes back; it is the code the
 * QR scanner controller asks with, so the asking and the waiting agree.
 */
private const val CAMERA_PERMISSION_REQUEST_CODE = QRCodeScannerViewControllerImpl.CAMERA_PERMISSION_REQUEST_CODE

class BalanceFragment : BaseFragment(), BalanceView {

    override val layoutId: Int = R.layout.fragment_balance

    /**
     * Created with the fragment but bound to it only by presenter.init(this) in onViewCreated.
     */
    private val presenter: BalancePresenter = BalancePresenterImpl()
    private val qrCodeController: QRCodeScannerViewController = QRCodeScannerViewControllerImpl()
    /**
     * Assigned in initViewControllers; the token sale methods below throw
     * UninitializedPropertyAccessException if the presenter calls them before that runs.
     */
    private lateinit var tokenSaleViewController: BalanceTokenSaleViewController
    private val numberUtils = NumberUtils()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is built first and presenter.init runs last, so any state the presenter
        // pushes during init lands on views that are already wired.
        initViewControllers()
        initStatusBarPadding()
        initOnClicks()
        initViewPagerAdapter()
        initSwipeListener()
        presenter.init(this)
    }

    private fun initViewPagerAdapter() {
        // The adapter receives the child fragment manager, so its account pages are owned by this
        // fragment rather than the activity.
        val adapter = AccountsAdapter(childFragmentManager, requireContext().getWeakReference())
        requireView().findViewById<ViewPager>(R.id.accountsViewPager).adapter = adapter
        // Setting the limit to the page count keeps every account page alive; with three pages,
        // the limit of three means switching tabs never destroys or rebuilds a page.
        requireView().findViewById<ViewPager>(R.id.accountsViewPager).offscreenPageLimit = adapter.count
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views in the
        // loop below must be set after this call or they would be replaced.
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<TabLayout>(R.id.tlServiceType).setupWithViewPager(requireView().findViewById(R.id.accountsViewPager))
        for (position in 0 until requireView().findViewById<View>(R.id.balanceHeader).findViewById<TabLayout>(R.id.tlServiceType).tabCount) {
            // getTabAt can return null, and the safe call simply skips that position.
            requireView().findViewById<View>(R.id.balanceHeader).findViewById<TabLayout>(R.id.tlServiceType).getTabAt(position)?.customView = adapter.getTabView(position)
        }

        requireView().findViewById<View>(R.id.balanceHeader).findViewById<TabLayout>(R.id.tlServiceType).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // The selected tab's title turns grey; the unselected handler below turns it back to
            // white.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.view?.apply {
                    findViewById<TextView>(R.id.tvServiceTypeTabTitle)?.setTextColorResource(R.color.colorGreyTitle)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.apply {
                    findViewById<TextView>(R.id.tvServiceTypeTabTitle)?.setTextColorResource(R.color.colorWhite)
                }
            }

            // Tapping the current tab again changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun initViewControllers() {
        // These views all sit inside the token sale banner within the header and are handed to the
        // controller, which updates the countdown fields.
        val view = requireView().findViewById<View>(R.id.balanceHeader).findViewById<View>(R.id.balanceTokenSale)
        val tokenSaleDays =
            requireView().findViewById<View>(R.id.balanceHeader).findViewById<View>(R.id.balanceTokenSale).findViewById<TextView>(R.id.tokenSaleDays)
        val tokenSaleHours =
            requireView().findViewById<View>(R.id.balanceHeader).findViewById<View>(R.id.balanceTokenSale).findViewById<TextView>(R.id.tokenSaleHours)
        val tokenSaleMinutes =
            requireView().findViewById<View>(R.id.balanceHeader).findViewById<View>(R.id.balanceTokenSale).findViewById<TextView>(R.id.tokenSaleMinutes)
        val tokenSaleSeconds =
            requireView().findViewById<View>(R.id.balanceHeader).findViewById<View>(R.id.balanceTokenSale).findViewById<TextView>(R.id.tokenSaleSeconds)
        val title =
            requireView().findViewById<View>(R.id.balanceHeader).findViewById<View>(R.id.balanceTokenSale).findViewById<TextView>(R.id.tokenSaleTitle)
        tokenSaleViewController = BalanceTokenSaleViewControllerImpl(
            view, tokenSaleDays, tokenSaleHours, tokenSaleMinutes, tokenSaleSeconds,
            title
        )
    }

    private fun initStatusBarPadding() {
        // The top padding is read once and the status bar height is added to it; because the
        // current value is read, calling this again on the same view would add the height a second
        // time.
        val paddingTop = requireView().findViewById<CoordinatorLayout>(R.id.balanceRoot).paddingTop
        // With no context attached, the padding is left unchanged.
        context?.apply {
            val statusBarHeight = ResourcesUtils().getStatusBarHeight(this)
            requireView().findViewById<CoordinatorLayout>(R.id.balanceRoot).setPadding(
                requireView().findViewById<CoordinatorLayout>(R.id.balanceRoot).paddingLeft,
                paddingTop + statusBarHeight,
                requireView().findViewById<CoordinatorLayout>(R.id.balanceRoot).paddingRight,
                requireView().findViewById<CoordinatorLayout>(R.id.balanceRoot).paddingBottom
            )
        }
    }

    private fun initOnClicks() {
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<LinearLayout>(R.id.balanceBuy).onClick { presenter.onBuyCryptoClick() }
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<LinearLayout>(R.id.balanceSell).onClick { presenter.onSellCryptoClick() }
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<LinearLayout>(R.id.balanceLoan).onClick { presenter.onGetLoanClick() }
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<LinearLayout>(R.id.balanceTransfer).onClick { presenter.onTransferClick() }
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<AppCompatImageView>(R.id.balanceShowBalance).onClick { presenter.onShowBalanceClick() }
        // Both the card container and the order button lead to the same presenter action; the
        // close icon is handled separately.
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<ConstraintLayout>(R.id.balanceCardContainer).onClick { presenter.onCardClick() }
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<Button>(R.id.balanceOrder).onSingleClick { presenter.onCardClick() }
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<AppCompatImageView>(R.id.balanceCloseCard).onClick { presenter.onCardClose() }
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<View>(R.id.balanceTokenSale).findViewById<Button>(R.id.tokenSaleAction)
            .onClick { presenter.onTokenSaleClick() }
        // The controller receives this fragment, so the permission request and the scanner's
        // result come back to this fragment's callbacks below.
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<AppCompatImageView>(R.id.balanceScanner).onSingleClick { qrCodeController.createQrScannerIntent(this) }
    }

    // Opens the QR scanner once the camera permission request is granted
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; an empty array, which a cancelled request
        // yields, is ignored, and the scanner is not opened.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            qrCodeController.createQrScannerIntent(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ZXing returns null when the request code is not its own, and null contents when the scan
        // was cancelled; only a real scanned string reaches the presenter.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null && result.contents != null) {
            presenter.onQrScanned(result.contents)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun initSwipeListener() {
        // While refreshing, the spinner is drawn in the accent colour.
        requireView().findViewById<SwipeRefreshLayout>(R.id.accountsSwipeContainer).setColorSchemeResources(R.color.colorAccent)
        // Once the user swipes, the spinner stays visible until showRefreshProgress(false) is
        // called.
        requireView().findViewById<SwipeRefreshLayout>(R.id.accountsSwipeContainer).setOnRefreshListener { presenter.onRefreshAccounts() }
    }

    override fun showRefreshProgress(shown: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.accountsSwipeContainer).isRefreshing = shown
    }

    /**
     * The amount text comes from formatNumberUsd, while the currency label is set on its own from
     * currencyType.
     */
    override fun showBalance(amount: Double, currencyType: String) {
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<AppCompatImageView>(R.id.balanceShowBalance).setImageResource(R.drawable.ic_balance_shown)
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<TextView>(R.id.balanceTotalSum).text = numberUtils.formatNumberUsd(amount)
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<TextView>(R.id.currencyFiatType).text = currencyType
    }

    override fun hideBalance() {
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<AppCompatImageView>(R.id.balanceShowBalance).setImageResource(R.drawable.ic_balance_gone)
        // Only the amount is masked; the currency label keeps its last value.
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<TextView>(R.id.balanceTotalSum).text = "-.--"
    }

    override fun showPreOrderCard(shown: Boolean) {
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<ConstraintLayout>(R.id.balanceCardContainer).setVisibility(shown)
    }

    /**
     * The nullable percentage is passed on to the controller unchanged.
     */
    override fun showTokenSaleBanner(shown: Boolean, percentage: Int?) {
        tokenSaleViewController.show(shown, percentage)
    }

    /**
     * The remaining time in milliseconds goes straight to the controller, which fills in the day,
     * hour, minute and second fields.
     */
    override fun updateTokenSaleCountdownTime(timeMs: Long) {
        tokenSaleViewController.updateCurrentCountdownTime(timeMs)
    }

    override fun showOnboardingSecondStep() {
        val viewUtils = ViewUtils()
        // A bitmap of the buy button lets the popup draw a copy of it over the dimmed screen.
        val balanceBuyBitmap =
            viewUtils.loadBitmapFromView(requireView().findViewById<View>(R.id.balanceHeader).findViewById<LinearLayout>(R.id.balanceBuy))
        val balanceBuyButtonPosition = IntArray(2)
        // getLocationOnScreen fills the array with x at index 0 and y at index 1, so the copy can
        // be placed exactly over the real button.
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<LinearLayout>(R.id.balanceBuy).getLocationOnScreen(balanceBuyButtonPosition)
        val onBoardingPopup = OnBoardingPopupSecondStep()
        // Without a view, the popup is not shown and neither presenter callback fires.
        view?.apply {
            // The first lambda forwards the popup's next action to the presenter and the second
            // forwards its back action.
            onBoardingPopup.show(this, balanceBuyBitmap, balanceBuyButtonPosition[0], balanceBuyButtonPosition[1], {
                presenter.onSecondStepNextClick()
            }, {
                presenter.onSecondStepBackClick()
            })
        }
    }

    /**
     * Called from outside the fragment; the app bar opens fully, without animation.
     */
    fun expand() {
        requireView().findViewById<AppBarLayout>(R.id.balanceAppbar).setExpanded(true, false)
    }

    override fun showAuthFromWebDialog(model: WebClientInfoModel) {
        // The value the dialog returns on confirmation is forwarded to the presenter unchanged.
        AuthFromWebDialog().showDialog(context, model, {
            presenter.onConfirmLoginFromWebClicked(it)
        })
    }

    override fun scrollToServicePosition(position: Int) {
        // The second argument makes the pager animate to the requested account page.
        requireView().findViewById<ViewPager>(R.id.accountsViewPager).setCurrentItem(position, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the anonymous listener added in initViewPagerAdapter, so the tab layout no
        // longer holds a reference back into this fragment.
        requireView().findViewById<View>(R.id.balanceHeader).findViewById<TabLayout>(R.id.tlServiceType).clearOnTabSelectedListeners()
    }
}
