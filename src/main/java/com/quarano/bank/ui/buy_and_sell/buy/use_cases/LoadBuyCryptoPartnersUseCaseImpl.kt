/*
 * Loads the partners that can handle a buy of a given amount between two currencies and turns each
 * one into a view model with its payment systems. execute passes the ids and the amount to the
 * repository, maps every partner through mapToViewModel and collects them into one list. The same
 * amount string is reused to compute each system's rate.
 */
package com.quarano.bank.ui.buy_and_sell.buy.use_cases

import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.PAYMENT_ACTION_BUY
import com.quarano.bank.common.enums.PaymentMethodType
import com.quarano.bank.models.serializable.SerializablePartner
import com.quarano.bank.models.serializable.SerializablePaymentSystem
import com.quarano.bank.repository.PaymentsRepository

import io.reactivex.Single

class LoadBuyCryptoPartnersUseCaseImpl : LoadBuyCryptoPartnersUseCase {

    private val paymentsRepository: PaymentsRepository = AppManager.repositoryManager.paymentsRepository

    override fun execute(currencyFromId: String, currencyToId: String, amount: String): Single<List<SelectPartnerViewModel>> {
        return paymentsRepository.loadPartnersForPayment(
            1,
            PAYMENT_ACTION_BUY,
            currencyFromId,
            currencyToId,
            amount
        )
            .flattenAsFlowable { it }
            .map { mapToViewModel(it, amount) }
            .toList()
    }

    private fun mapToViewModel(partner: SerializablePartner, amount: String): SelectPartnerViewModel {
        return SelectPartnerViewModel(
            id = partner.id,
            slug = partner.slug,
            name = partner.name,
            partnerType = partner.partnerType,
            systems = handleSystems(partner.systems.orEmpty(), amount),
        )
    }

    private fun handleSystems(systems: List<SerializablePaymentSystem>, amount: String): List<SelectPartnerSystemViewModel> {
        return mutableListOf<SelectPartnerSystemViewModel>()
            .apply {
                systems.forEach { system ->
                    if (system.paymentMethodType != PaymentMethodType.APPLE_PAY) {
                        when (system.paymentMethodType) {
                            PaymentMethodType.VISA_MASTERCARD -> {
                                add(0, createSystemModel(system, amount))
                            }

                            else -> add(createSystemModel(system, amount))
                        }
                    }
                }
            }
    }

    private fun createSystemModel(system: SerializablePaymentSystem, amount: String): SelectPartnerSystemViewModel {
        return SelectPartnerSystemViewModel(
            id = system.id,
            slug = system.slug,
            name = system.name,
            rate = amount.toDouble().div(system.rate ?: 1.0),
            min = system.min ?: 0.0,
            max = system.max ?: 0.0,
            type = system.paymentMethodType
        )
    }
}
