/*
 * Maps each ecosystem tile callback to a fixed address and opens it through OpenWebsiteUseCase,
 * passing the current view's context.
 */
package com.quarano.bank.ui.more.eco_system

import com.quarano.bank.ui.base.BasePresenterImpl
import com.quarano.bank.ui.more.eco_system.use_cases.OpenWebsiteUseCase
import com.quarano.bank.ui.more.eco_system.use_cases.OpenWebsiteUseCaseImpl

/**
 * Each constant backs exactly one click method below, so changing where a tile leads means editing
 * only its constant.
 */
private const val POINT_PAY_URL = "https://finhub.example/"
private const val POINT_PAY_BANK_URL = "https://bank.finhub.example/account-summary"
private const val POINT_PAY_EXCHANGE_URL = "https://exchange.finhub.example/trade/BTC_USDT"
private const val POINT_PAY_WALLET_URL = "https://wallet.finhub.example/my-portfolio"
private const val POINT_PAY_PAYMENT_URL = "https://payments.finhub.example/buy-sell-crypto"
private const val POINT_PAY_SCHOOL_URL = "https://exchange.finhub.example/crypto-school"

class QuaraNoEcoSystemPresenterImpl :
    BasePresenterImpl<QuaraNoEcoSystemView>(), QuaraNoEcoSystemPresenter {

    /**
     * Created with the presenter and kept for its lifetime. Every click method goes through it.
     */
    private val openWebsiteUseCase: OpenWebsiteUseCase = OpenWebsiteUseCaseImpl()

    override fun onInit(view: QuaraNoEcoSystemView) {}

    override fun onQuaraNoClick() {
        // The context is null when there is no view. The use case receives it as it is, so it is
        // up to the use case to deal with a null context.
        openWebsiteUseCase.execute(getView()?.viewContext, POINT_PAY_URL)
    }

    override fun onBankClick() {
        openWebsiteUseCase.execute(getView()?.viewContext, POINT_PAY_BANK_URL)
    }

    override fun onExchangeClick() {
        openWebsiteUseCase.execute(getView()?.viewContext, POINT_PAY_EXCHANGE_URL)
    }

    override fun onPaymentClick() {
        openWebsiteUseCase.execute(getView()?.viewContext, POINT_PAY_PAYMENT_URL)
    }

    override fun onSchoolClick() {
        openWebsiteUseCase.execute(getView()?.viewContext, POINT_PAY_SCHOOL_URL)
    }

    override fun onWalletClick() {
        openWebsiteUseCase.execute(getView()?.viewContext, POINT_PAY_WALLET_URL)
    }
}
