/*
 * Names every screen the app can move to; ScreenNavigatorImpl maps each constant to either an
 * activity or a fragment, and being Serializable lets a value travel inside a Bundle or Intent
 * extra.
 */
package com.quarano.bank.ui.navigation

import java.io.Serializable

enum class ScreenId: Serializable {

    WELCOME,
    SIGN_IN,
    SIGN_UP,
    MAIN,
    FORGOT_PASSWORD,

    CREATE_PIN,
    INPUT_PIN,
    TRANSACTION_HISTORY,
    TRANSFER_FUNDS,
    SETTINGS_ACCOUNT,
    SEND_DETAILS,
    SEND_DETAILS_EXTRA_FEE,
    SEND_CONFIRM,
    BUY_CRYPTO,
    BUY_CRYPTO_PARTNERS,
    BUY_CRYPTO_CONFIRM,
    SELL_CRYPTO,
    SELL_CRYPTO_PARTNERS,
    SELL_CRYPTO_CONFIRM,
    PDF_VIEWER,
    SELECT_AUTH_METHOD,
    EMAIL_TWO_FA,
    AUTHENTICATOR_TWO_FA,
    MANAGE_WALLET,
    EXCHANGE_CONFIRM,
    EXCHANGE_SUCCESS,
    EXCHANGE_FAILED,
    FAQ,
    GET_LOAN,
    PRE_ORDER_CARD,
    DOCUMENTS,
    ECO_SYSTEMS,
    REFER_FRIEND,
    CHANGE_CURRENCY,

    /**
     * These six steps, like the tab screens below, open as fragments rather than activities.
     */
    REGISTRATION_STEP_1,
    REGISTRATION_STEP_2,
    REGISTRATION_STEP_3,
    REGISTRATION_STEP_4,
    REGISTRATION_STEP_5,
    REGISTRATION_STEP_6,

    BALANCE,
    EXCHANGE,
    RECEIVE,
    SEND,
    MORE,
    LANGUAGE
}
