/*
 * Builds the buy partner rows for the partner selection screen from the repository's payment
 * methods. execute streams each method and keeps only those that have at least one buy payway.
 * Each kept method becomes a partner row whose give and receive currency lists come from
 * mapYouGiveList and mapYouReceiveList. The rows are then collected and one header row is put in
 * front by addHeader. The repository is taken from AppManager once, when the object is built.
 */
package com.quarano.bank.ui.buy_and_sell.buy.select_partner.use_cases

import com.quarano.bank.R
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.toMainThread
import com.quarano.bank.models.PaymentMethod
import com.quarano.bank.repository.PaymentsRepository
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BUY_CRYPTO_SELECT_PARTNER
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BUY_CRYPTO_SELECT_PARTNER_HEADER
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnerCurrencyViewModel
import com.quarano.bank.ui.buy_and_sell.buy.select_partner.adapter.BuyCryptoSelectPartnerViewModel

import io.reactivex.Single

import okhttp3.internal.toImmutableList

class LoadBuyCryptoPartnersUseCaseImpl : LoadBuyCryptoPartnersUseCase {

    private val paymentsRepository: PaymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun execute(): Single<List<BuyCryptoSelectPartnerViewModel>> {
        // A load error ends the Single with that error; if no method passes the filter, the result
        // is only the header row.
        return paymentsRepository.loadPaymentMethods()
            .flattenAsFlowable { it }
            .filter { !it.payways?.buy.isNullOrEmpty() }
            .map { mapToViewModel(it) }
            .toList()
            .map { addHeader(it) }
            .toMainThread()
    }

    private fun mapToViewModel(method: PaymentMethod): BuyCryptoSelectPartnerViewModel {
        // BUY_CRYPTO_SELECT_PARTNER marks a partner row. BUY_CRYPTO_SELECT_PARTNER_HEADER is used
        // only for the header row built in addHeader.
        return BuyCryptoSelectPartnerViewModel(
            viewType = BUY_CRYPTO_SELECT_PARTNER,
            type = method.type,
            partnerName = method.name,
            ways = method.payways?.buy,
            youGive = mapYouGiveList(method),
            youReceive = mapYouReceiveList(method)
        )
    }

    /**
     * Collects the currency of every currency entry of every buy payway into a hash set, so
     * entries equal under the view model's equals appear once; the list order follows the set's
     * iteration, not the payways' order.
     */
    private fun mapYouGiveList(method: PaymentMethod): List<BuyCryptoSelectPartnerCurrencyViewModel> {
        return hashSetOf<BuyCryptoSelectPartnerCurrencyViewModel>()
            .apply {
                method.payways?.buy?.forEach { payway ->
                    payway.currencies?.forEach { currency ->
                        add(
                            BuyCryptoSelectPartnerCurrencyViewModel(
                                title = currency.currencyType.id,
                                drawable = currency.currencyType.image
                            )
                        )
                    }
                }
            }
            .toList()
    }

    private fun mapYouReceiveList(method: PaymentMethod): List<BuyCryptoSelectPartnerCurrencyViewModel> {
        return hashSetOf<BuyCryptoSelectPartnerCurrencyViewModel>()
            .apply {
                method.payways?.crypto?.forEach { currency ->
                    val currencyType = CurrencyType.getValue(currency)
                    add(
                        BuyCryptoSelectPartnerCurrencyViewModel(
                            title = currencyType.id,
                            drawable = currencyType.imageId ?: R.drawable.ic_bitcoin
                        )
                    )
                }
            }
            .toList()
    }

    /**
     * Copies the rows and inserts the header at index 0, so three partners give four items with
     * the header first; the input list is not changed.
     */
    private fun addHeader(viewModels: List<BuyCryptoSelectPartnerViewModel>): List<BuyCryptoSelectPartnerViewModel> {
        return viewModels
            .toMutableList()
            .apply {
                add(
                    0,
                    BuyCryptoSelectPartnerViewModel(viewType = BUY_CRYPTO_SELECT_PARTNER_HEADER)
                )
            }.toImmutableList()
    }
}
