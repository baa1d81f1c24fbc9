/*
 * Robolectric tests of the balance screen, account order, paged transaction history and transfer
 * amount checks, run against the local bank server through LocalBank. Each test logs in a fresh
 * user and changes server or repository state, such as credits, account status, stored order or an
 * injected failure. It then drives the UI and polls with LocalBank.waitFor until the expected text
 * or count appears. Screen and account-list access goes through helpers imported from
 * BalanceJobsTest's companion. The credit helper needs email, which logIn sets first.
 */
package com.quarano.bank

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quarano.bank.BalanceJobsTest.Companion.account
import com.quarano.bank.BalanceJobsTest.Companion.accounts
import com.quarano.bank.BalanceJobsTest.Companion.balance
import com.quarano.bank.BalanceJobsTest.Companion.enabled
import com.quarano.bank.BalanceJobsTest.Companion.history
import com.quarano.bank.BalanceJobsTest.Companion.refresh
import com.quarano.bank.BalanceJobsTest.Companion.root
import com.quarano.bank.BalanceJobsTest.Companion.rows
import com.quarano.bank.BalanceJobsTest.Companion.shown
import com.quarano.bank.BalanceJobsTest.Companion.tap
import com.quarano.bank.BalanceJobsTest.Companion.text
import com.quarano.bank.BalanceJobsTest.Companion.transfer
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.ActiveWalletStatus
import com.quarano.bank.common.enums.BankType
import com.quarano.bank.common.enums.BankType.CHECKING
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.models.serializable.QuaraNoServiceType.BANK
import com.quarano.bank.models.serializable.QuaraNoServiceType.WALLET
import com.quarano.bank.ui.history.TransactionHistoryActivity
import com.quarano.bank.ui.receive.ReceiveFragment
import com.quarano.bank.ui.receive.adapter.ReceiveAdapter
import com.quarano.bank.ui.transfer.TransferFundsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalanceRulesTest {
    /**
     * Read through AppManager on every access, so it is whichever repository the app holds at that
     * moment.
     */
    private val bank get() = AppManager.repositoryManager.bankRepository
    /**
     * Set at the start of each test from LocalBank.logIn. credit reads it, so it must be assigned
     * before any credit call.
     */
    private lateinit var email: String

    /**
     * Looks up the logged-in user's account address for the currency on the server, then credits
     * that address with the amount string.
     */
    private fun credit(currency: String, amount: String) = LocalBank.server.credit(account(email, currency)["address"] as String, amount)

    @Test
    fun totalSumsActiveAccountsInTheSelectedCurrencyAndStaysHiddenThroughRefreshAndRestart() {
        email = LocalBank.logIn()
        credit("btc", "2")
        credit("ltc", "5")
        // Litecoin is made inactive, so its 5 LTC must not count toward the total.
        bank.changeActiveAccountStatus(CurrencyType.LITECOIN, ActiveWalletStatus.INACTIVE).await()
        AppManager.repositoryManager.authRepository.setSelectedCurrency("EUR").await()
        val v = balance().requireView()
        // Only the 2 BTC count, so 49,680.00 means 24,840 EUR per BTC. The later total for 3 BTC,
        // 74,520.00, is the same rate times three.
        LocalBank.waitFor { v.text(R.id.balanceTotalSum) == "49,680.00" }
        assertEquals("EUR", v.text(R.id.currencyFiatType))

        // Tapping the toggle hides the amounts and puts a placeholder in place of the total.
        v.tap(R.id.balanceShowBalance)
        LocalBank.waitFor { v.text(R.id.balanceTotalSum) == "-.--" }
        // Crediting and refreshing while hidden must not reveal the new total. Settling first lets
        // any pending update land before the check.
        credit("btc", "1")
        refresh(v)
        LocalBank.settle()
        assertEquals("-.--", v.text(R.id.balanceTotalSum))

        // A second balance screen stands for a restart. The hidden setting must carry over, so the
        // Bitcoin row shows its placeholder too.
        val again = balance()
        val btc = { again.accounts(BANK, CHECKING).rows().firstOrNull { it.text(R.id.accountCurrencyName) == "Bitcoin" } }
        LocalBank.waitFor { btc()?.text(R.id.accountCurrencyValue) == "-- BTC" }
        LocalBank.settle()
        assertEquals("-.--", again.requireView().text(R.id.balanceTotalSum))
        // Showing again reveals the refreshed 3 BTC total and the row's approximate value at the
        // same rate.
        again.requireView().tap(R.id.balanceShowBalance)
        LocalBank.waitFor { again.requireView().text(R.id.balanceTotalSum) == "74,520.00" && btc()!!.text(R.id.accountCurrencyApproximateValue) == "≈74,520.00 EUR" }
    }

    @Test
    fun accountRowsAndReceivePagesFollowTheStoredOrderAndLeaveOutInactiveAccounts() {
        email = LocalBank.logIn()
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        // Each Ripple account is saved with position -1, which puts it ahead of the others in the
        // stored order; the later checks expect it first.
        bank.getLocalAccounts().await().filter { it.currencyType == CurrencyType.RIPPLE }.forEach { bank.saveAccount(it, -1).await() }
        bank.changeActiveAccountStatus(CurrencyType.LITECOIN, ActiveWalletStatus.INACTIVE).await()
        val bf = balance()
        val names = { type: BankType, service: QuaraNoServiceType -> bf.accounts(service, type).rows().map { it.text(R.id.accountCurrencyName) } }
        // Every currency except UNKNOWN has one row per list, so once Litecoin is inactive the
        // bank lists expect all - 1 rows.
        val all = CurrencyType.values().count { it != CurrencyType.UNKNOWN }
        LocalBank.waitFor { names(CHECKING, BANK).size == all - 1 }
        // Each bank type must start with Ripple then Bitcoin and must leave out Litecoin.
        for (type in BankType.values()) {
            assertEquals(listOf("Ripple", "Bitcoin"), names(type, BANK).take(2))
            assertFalse("Litecoin" in names(type, BANK))
        }
        // The wallet list keeps the stored order but still holds every currency, the inactive one
        // included.
        assertEquals("Ripple", names(CHECKING, WALLET)[0])
        assertEquals(all, names(CHECKING, WALLET).size)

        val m = bf.requireActivity()
        // Switching the bottom navigation to Receive puts ReceiveFragment into the main container.
        // Its pager is looked up again on each poll because it appears asynchronously.
        m.findViewById<BottomNavigationView>(R.id.mainBottomNavigation).selectedItemId = R.id.action_receive
        val pager = { (m.supportFragmentManager.findFragmentById(R.id.mainContainer) as? ReceiveFragment)?.view?.findViewById<ViewPager>(R.id.receivePager) }
        LocalBank.waitFor { (pager()?.adapter?.count ?: 0) > 0 }
        val adapter = pager()!!.adapter as ReceiveAdapter
        // There is one receive page per active account, in the same order as the bank rows.
        val pages = (0 until adapter.count).map { adapter.getItem(it)!!.currencyType }
        assertEquals(listOf(CurrencyType.RIPPLE, CurrencyType.BITCOIN), pages.take(2))
        assertEquals(all - 1, pages.size)
        assertFalse(CurrencyType.LITECOIN in pages)
    }

    @Test
    fun historyAsksEachPageOnceStopsAfterTheLastAndRecoversFromAnError() {
        email = LocalBank.logIn()
        // 23 transactions give pages of 10, 10 and 3.
        repeat(23) { credit("btc", "0.01") }
        val a = LocalBank.open<TransactionHistoryActivity>(history(email))
        val list = a.findViewById<RecyclerView>(R.id.historyRecycler)
        val count = { list.adapter!!.itemCount }
        // Three scroll events before the page can arrive: one request only.
        val scroll = { list.scrollBy(0, 10000); list.scrollBy(0, -100); list.scrollBy(0, 10000) }
        // The first page loads when the screen opens.
        LocalBank.waitFor { count() == 10 }
        scroll()
        LocalBank.waitFor { count() == 20 }
        // After settling the count must still be 20, which proves the burst of scroll events asked
        // for the second page only once.
        LocalBank.settle()
        assertEquals(20, count())
        scroll()
        LocalBank.waitFor { count() == 23 }
        // Scrolling past the last, short page must not ask for another.
        scroll()
        LocalBank.settle()
        assertEquals(23, count())

        // The next history request fails with HTTP 500. The search must end with the progress
        // indicator hidden rather than stuck.
        LocalBank.server.failNext("/v2/bank/transactions", 500)
        a.root.tap(R.id.historyFilterContainerExpand)
        a.root.tap(R.id.historySearch)
        LocalBank.waitFor { !a.root.shown(R.id.historyProgress) }
        a.root.tap(R.id.historyFilterContainerExpand)
        a.root.tap(R.id.historySearch)
        // A second search succeeds and reloads from the first page, so the list is back to 10
        // rows.
        LocalBank.waitFor { count() == 10 && !a.root.shown(R.id.historyProgress) }
    }

    @Test
    fun transferAmountIsCheckedWithTheFeeOnlyWhenPaidInTheSameCurrency() {
        email = LocalBank.logIn()
        credit("btc", "0.0012")
        credit("pxp", "500")
        AppManager.dataHolderManager.accountsDataHolder.loadRemote().await()
        // BTC pays its fee in the same currency, so its total adds the 0.0002 fee (seen in the 0
        // case) and is checked against the 0.0012 balance. PXP's fee is charged separately, so its
        // total is the amount alone, checked against the 500 balance.
        for ((cur, cases) in listOf(
                CurrencyType.BITCOIN to listOf("0.001" to "Total with fee: 0.0012 BTC", "0.00101" to "Total with fee: 0.00121 BTC", "0" to "Total with fee: 0.0002 BTC"),
                CurrencyType.POINT_PAY to listOf("500" to "Total: 500 PXP (fee charged separately)", "500.1" to "Total: 500.1 PXP (fee charged separately)"))) {
            val a = LocalBank.open<TransferFundsActivity>(transfer(cur))
            LocalBank.waitFor { a.root.text(R.id.transferTotalTitle).isNotEmpty() }
            cases.forEachIndexed { i, (typed, total) ->
                a.findViewById<EditText>(R.id.etAmount).setText(typed)
                LocalBank.waitFor { a.root.text(R.id.transferTotalTitle) == total }
                // Only the first case of each currency may enable Apply. 0.001 + 0.0002 equals the
                // balance exactly, while 0.00101 + 0.0002 = 0.00121 exceeds it, and 0 is refused.
                // 500 fits the PXP balance and 500.1 does not.
                assertEquals("$typed in $cur", i == 0, a.root.enabled(R.id.transferApply))
            }
        }
    }
}
