/*
 * Builds one balance summary row per service type by converting each account balance with its
 * currency rate, adding the results and formatting the total. The title and icon come from two
 * private lookups that share the same split: BANK, WALLET, and everything else as exchange. The
 * only field is the number formatter, so calls do not depend on each other.
 */
package com.quarano.bank.ui.balance.inner.summary.mapper

import com.quarano.bank.R
import com.quarano.bank.extentions.orZero
import com.quarano.bank.models.Account
import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.balance.inner.summary.adapter.BalanceSummaryViewItem
import com.quarano.bank.utils.NumberUtils
import java.util.Locale

class AccountToBalanceServiceTypeItemMapperImpl: AccountToBalanceServiceTypeItemMapper {

    private val numberUtils = NumberUtils()

    override fun mapTo(serviceType: QuaraNoServiceType, accounts: List<Account>): BalanceSummaryViewItem {
        var usdBalance = 0.0
        accounts.forEach { account ->
            val rate = account.userCurrency?.rate.orZero()
            usdBalance += rate * account.balance.toDoubleOrNull().orZero()
        }

        val titleResId = getTitleForServiceType(serviceType)
        val balanceAmount = numberUtils.formatNumberUsd(usdBalance)
        // The symbol comes only from the first account's currency and is upper-cased with the
        // device locale. An empty list gives an empty string through orEmpty.
        val currency = accounts.firstOrNull()
            ?.userCurrency
            ?.symbol
            ?.toUpperCase(Locale.getDefault())
            .orEmpty()
        val iconResId = getIconForServiceType(serviceType)
        // A zero sum is still shown; only a service without accounts has no amount to show.
        val isBalanceEmpty = accounts.isEmpty()

        return BalanceSummaryViewItem(
            serviceType = serviceType,
            titleResId = titleResId,
            amount = balanceAmount,
            currency = currency,
            serviceIconResId = iconResId,
            isBalanceEmpty = isBalanceEmpty
        )
    }

    /**
     * Any type other than BANK or WALLET gets the exchange title, and the icon lookup below
     * follows the same rule.
     */
    private fun getTitleForServiceType(serviceType: QuaraNoServiceType): Int {
        return when(serviceType) {
            QuaraNoServiceType.BANK -> R.string.quarano_bank
            QuaraNoServiceType.WALLET -> R.string.quarano_wallet
            else -> R.string.quarano_exchange
        }
    }

    private fun getIconForServiceType(serviceType: QuaraNoServiceType): Int {
        return when(serviceType) {
            QuaraNoServiceType.BANK -> R.drawable.ic_balance_service_type_bank
            QuaraNoServiceType.WALLET -> R.drawable.ic_balance_service_type_wallet
            else -> R.drawable.ic_balance_service_type_exchange
        }
    }

}
