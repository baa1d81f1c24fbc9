/*
 * Loads the partners that offer a sell from one currency to another for a given amount and turns
 * them into selectable rows. Each partner from the repository becomes one view model. Its payment
 * systems pass through handleSystems, which drops Apple Pay and moves Visa/Mastercard systems to
 * the front. Each system's rate is divided by the requested amount.
 */
package com.quarano.bank.ui.buy_and_sell.sell.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.PAYMENT_ACTION_SELL
import com.quarano.bank.common.enums.PaymentMethodType
import com.quarano.bank.models.serializable.SerializablePartner
import com.quarano.bank.models.serializable.SerializablePaymentSystem
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerSystemViewModel
import com.quarano.bank.ui.buy_and_sell.buy.use_cases.SelectPartnerViewModel

import io.reactivex.Single

class LoadSellCryptoPartnersUseCaseImpl : LoadSellCryptoPartnersUseCase {

    private val paymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun execute(
        currencyFromId: String,
        currencyToId: String,
        amount: String
    ): Single<List<SelectPartnerViewModel>> {
        // directly and action are fixed for the sell flow.
        return paymentsRepository.loadPartnersForPayment(
            directly = 1,
            action = PAYMENT_ACTION_SELL,
            curFrom = currencyFromId,
            curTo = currencyToId,
            amount = amount,
        ).flattenAsFlowable { it }
            .map { mapToViewModel(it, amount) }
            .toList()
    }

    private fun mapToViewModel(partner: SerializablePartner, amount: String) =
        SelectPartnerViewModel(
            id = partner.id,
            slug = partner.slug,
            name = partner.name,
            partnerType = partner.partnerType,
            systems = handleSystems(partner.systems.orEmpty(), amount),
        )

    /**
     * For example, the input [A other, V1 Visa, V2 Visa] gives [V2, V1, A], because each
     * Visa/Mastercard insert goes to index 0 ahead of earlier ones.
     */
    private fun handleSystems(
        systems: List<SerializablePaymentSystem>,
        amount: String
    ): List<SelectPartnerSystemViewModel> {
        val systemsList = mutableListOf<SelectPartnerSystemViewModel>()
        systems.forEach { system ->
            val method = system.paymentMethodType
            if (method == PaymentMethodType.APPLE_PAY) return@forEach
            val model = createSystemModel(system, amount)
            when (method) {
                PaymentMethodType.VISA_MASTERCARD -> systemsList.add(0, model)
                else -> systemsList.add(model)
            }
        }
        return systemsList
    }

    /**
     * The rate is the system rate, or 1.0 when missing, divided by the amount: a rate of 50.0 with
     * amount "2" gives 25.0. An amount of "0" yields Infinity, and a non-numeric amount throws
     * NumberFormatException, which fails the Single. Missing min and max become 0.0.
     */
    private fun createSystemModel(
        system: SerializablePaymentSystem,
        amount: String,
    ) =
        SelectPartnerSystemViewModel(
            id = system.id,
            name = system.name,
            slug = system.slug,
            rate = (system.rate ?: 1.0) / amount.toDouble(),
            min = system.min ?: 0.0,
            max = system.max ?: 0.0,
            type = system.paymentMethodType,
        )
}
