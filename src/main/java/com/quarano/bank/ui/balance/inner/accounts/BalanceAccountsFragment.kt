/*
 * Shows one list of accounts for the bank and service type given in the fragment's arguments. The
 * adapter's row callbacks go straight to a presenter created with the fragment, and the presenter
 * answers through the BalanceAccountsView methods to set rows, expand a row or toggle balance
 * display. For the first onboarding step it expands the parent balance screen, waits, snapshots
 * row 0 and hands the bitmap and screen position to a popup whose next button reports back to the
 * presenter.
 */
package com.quarano.bank.ui.balance.inner.accounts

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.SimpleItemAnimator

import com.quarano.bank.R
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.BalanceFragment
import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountViewModel
import com.quarano.bank.ui.balance.inner.accounts.adapter.BalanceAccountsAdapter
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.dialogs.on_boarding.OnBoardingPopupFirstStep
import com.quarano.bank.utils.ViewUtils

import kotlinx.android.synthetic.main.fragment_balance_accounts.view.*

class BalanceAccountsFragment : BaseFragment(), BalanceAccountsView {

    override val layoutId: Int =
            R.layout.fragment_balance_accounts

    // Read on every access; a missing "bank_type" argument makes the non-null cast throw.
    override val bankType
        get() = incomingArguments?.getSerializable("bank_type") as BankType

    // Read on every access; a missing "service_type" argument makes the non-null cast throw.
    override val serviceType
        get() = incomingArguments?.getSerializable("service_type") as QuaraNoServiceType

    private val presenter: BalanceAccountsPresenter =
            BalanceAccountsPresenterImpl()

    private lateinit var adapter: BalanceAccountsAdapter

    // Runs delayed onboarding work on the main thread; its pending callbacks are removed in
    // onDestroyView.
    private val onboardingHandler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is assigned first because presenter.init may call setItems, and reading the
        // lateinit adapter before assignment throws.
        initAdapter()
        presenter.init(this)
    }

    override fun onDestroyView() {
        // A popup still waiting for its delay has no view to measure any more.
        onboardingHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun initAdapter() {
        adapter = BalanceAccountsAdapter(
                onAccountClick = { account, expanded ->
                    presenter.onAccountClick(account, expanded)
                },
                onCopyClick = {
                    presenter.onCopyClick(it)
                },
                onHistoryClick = {
                    presenter.onHistoryClick(it)
                },
                onTransferClick = {
                    presenter.onTransferClick(it)
                }
        )

        // The view is already set when onViewCreated calls this, so the forced unwrap holds here.
        view!!.balanceAccounts.adapter = adapter
        (view!!.balanceAccounts.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun setItems(accounts: List<BalanceAccountViewModel>) {
        adapter.setItems(accounts)
    }

    override fun setExpandedAccount(id: String, expanded: Boolean) {
        adapter.setExpandedAccount(
                id = id,
                expanded = expanded
        )
    }

    // The adapter holds the flag and applies it to the rows it binds.
    override fun updateBalanceShown(balanceShown: Boolean) {
        adapter.updateBalanceShown(balanceShown)
    }

    // Expands the balance screen's app bar (the parent is the service page, the balance screen its
    // parent) and scrolls to the top so that row 0 is on screen when the popup measures it.
    override fun showFirstOnBoardingStep(delay: Long) {
        (this.parentFragment?.parentFragment as? BalanceFragment)?.expand()
        view!!.balanceAccounts.scrollToPosition(0)
        showOnboardingWithDelay(delay)
    }

    // The delay lets the app bar expansion and scroll finish before row 0 is measured.
    private fun showOnboardingWithDelay(delay: Long) {
        onboardingHandler.postDelayed({
            val layoutManager = this@BalanceAccountsFragment.view!!.balanceAccounts.layoutManager
            if (layoutManager != null) {
                // Row 0 may not be laid out yet; then no popup is shown for this call.
                val view: View? = layoutManager.findViewByPosition(0)
                if (view != null) {
                    // The popup draws this snapshot at the row's screen coordinates, so the copy
                    // sits exactly over the real row.
                    val viewToBitmap = ViewUtils().loadBitmapFromView(view)
                    val xy = IntArray(2)
                    view.getLocationOnScreen(xy)
                    val onBoardingPopup = OnBoardingPopupFirstStep()
                    this@BalanceAccountsFragment.view?.let {
                        // The popup's next action moves the onboarding on through the presenter.
                        onBoardingPopup.show(it, viewToBitmap, xy[0], xy[1]) {
                            presenter.onFirstStepNextClick()
                        }
                    }
                }
            }
        }, delay)
    }
}
