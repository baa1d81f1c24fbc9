/*
 * Builds the rows of the sell partner screen from the payment methods the repository returns.
 * execute streams each method, drops those with no sell payways, maps each to a partner row,
 * collects them and puts one header row first. A partner's "you give" currencies come from its
 * crypto codes, and its "you receive" currencies come from the currencies of its sell payways.
 * Both lists are deduplicated through a hash set.
 */
package com.quarano.bank.ui.buy_and_sell.sell.select_partner.use_cases

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.PaymentMethod
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SELL_CRYPTO_SELECT_PARTNER
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SELL_CRYPTO_SELECT_PARTNER_HEADER
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnerCurrencyViewModel
import com.quarano.bank.ui.buy_and_sell.sell.select_partner.adapter.SellCryptoSelectPartnerViewModel

import io.reactivex.Single

import okhttp3.internal.toImmutableList

class LoadSellCryptoPartnersUseCaseImpl : LoadSellCryptoPartnersUseCase {

    private val paymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun execute(): Single<List<SellCryptoSelectPartnerViewModel>> {
        // If no method has sell payways, the list still holds the header alone, so callers get at
        // least one row.
        return paymentsRepository.loadPaymentMethods()
            .flattenAsFlowable { it }
            .filter { !it.payways?.sell.isNullOrEmpty() }
            .map { mapToViewModel(it) }
            .toList()
            .map { addHeader(it) }
            .toMainThread()
    }

    /**
     * viewType SELL_CRYPTO_SELECT_PARTNER marks a partner row; addHeader uses
     * SELL_CRYPTO_SELECT_PARTNER_HEADER for the header.
     */
    private fun mapToViewModel(method: PaymentMethod) = SellCryptoSelectPartnerViewModel(
        viewType = SELL_CRYPTO_SELECT_PARTNER,
        type = method.type,
        partnerName = method.name,
        ways = method.payways?.sell,
        youGive = mapYouGiveList(method),
        youReceive = mapYouReceiveList(method)
    )

    private fun mapYouGiveList(method: PaymentMethod): List<SellCryptoSelectPartnerCurrencyViewModel> {
        val currencies = hashSetOf<SellCryptoSelectPartnerCurrencyViewModel>()
        // A null payways or crypto list gives an empty result, and a currency type with no imageId
        // falls back to the Bitcoin icon.
        method.payways?.crypto?.forEach { code ->
            val currencyType = CurrencyType.getValue(code)
            currencies.add(
                SellCryptoSelectPartnerCurrencyViewModel(
                    currencyType.id,
                    currencyType.imageId ?: R.drawable.ic_bitcoin
                )
            )
        }
        // Order follows the hash set rather than the input, and entries that are equal by equals
        // appear once.
        return currencies.toList()
    }

    private fun mapYouReceiveList(method: PaymentMethod): List<SellCryptoSelectPartnerCurrencyViewModel> {
        val currencies = hashSetOf<SellCryptoSelectPartnerCurrencyViewModel>()
        // Null currencies on a sell way are skipped, and a currency shared by two sell ways
        // appears once.
        method.payways?.sell?.forEach {
            it.currencies?.forEach { currency ->
                val currencyType = currency.currencyType
                currencies.add(
                    SellCryptoSelectPartnerCurrencyViewModel(
                        currencyType.id,
                        currencyType.image
                    )
                )
            }
        }
        return currencies.toList()
    }

    /**
     * The returned list is an unmodifiable copy, so callers cannot add rows to it.
     */
    private fun addHeader(viewModels: List<SellCryptoSelectPartnerViewModel>) = viewModels.toMutableList().apply {
        add(
            0,
            SellCryptoSelectPartnerViewModel(viewType = SELL_CRYPTO_SELECT_PARTNER_HEADER)
        )
    }.toImmutableList()
}
