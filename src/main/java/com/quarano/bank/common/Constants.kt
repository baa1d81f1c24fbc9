/*
 * Shared compile-time constants: string keys for documents, screens, currencies, transfers,
 * payments and push data, plus integer codes for buy and sell flows and the PIN length.
 */
package com.quarano.bank.common

const val TERMS_AND_CONDITIONS = "terms_and_conditions"
const val PRIVACY_POLICY = "privacy_policy"
const val SERVICE_AGREEMENT = "service_agreement"

const val PDF_NAME = "pdf_name"
const val PDF_TITLE = "pdf_title"

/**
 * The key's value differs from the constant's name, so lookups must go through the constant rather
 * than a literal written from its name.
 */
const val REQUESTED_SCREEN_ID = "inner_screen_id"
const val REQUESTED_SCREEN_BUNDLE = "requested_screen_bundle"

const val CURRENCY_ADDRESS = "currency_address"
const val CURRENCY_TYPE = "currency_type"
const val EMAIL = "email"
const val HANDLE_PUSH_ACTION = "handle_push_action"
const val BANK_TYPE = "bank_type"

const val EXCHANGE_GIVE_CURRENCY = "exchange_give_currency"
const val EXCHANGE_RECEIVE_CURRENCY = "exchange_receive_currency"
const val EXCHANGE_GIVE_AMOUNT = "exchange_give_amount"
const val EXCHANGE_RATE = "exchange_rate"

const val LEGAL_DISCLAIMER = "legal_disclaimer"
const val LOAN_URL = "https://app.example/instant-loan?isMobileApp=true"
const val MY_LOANS_URL = "https://app.example/instant-loan/menu/my-loans?isMobileApp=true"

const val DETAILS_MODEL = "details_model"
const val TRANSACTION_URL = "transaction_url"
const val FEE_CURRENCY_TYPE = "fee_currency_type"

const val SEND_ADDRESS_FROM = "send_address_from"
const val SEND_AMOUNT = "send_amount"
const val SEND_DESTINATION_TAG = "send_destination_tag"
const val AUTH_ACTION_ID = "auth_action_id"
const val AUTH_ACTION_FROM = "auth_action_from"
const val NOTIFICATION_TYPE_ID = "notification_type_id"
const val TRANSFER_TO_ACCOUNT_TYPE = "transfer_to_account_type"

const val TRANSFER_TO_ACCOUNT_CURRENCY = "transfer_to_account_currency"

const val TRANSFER_FROM_ACCOUNT_TYPE = "transfer_from_account_type"

const val TRANSFER_FROM_ACCOUNT_CURRENCY = "transfer_from_account_currency"

const val ACCOUNT_ID = "account_id"

const val PAYMENT_ACTION_BUY = "buy"
const val PAYMENT_ACTION_SELL = "sell"
/**
 * The two payment directions are 0 and 1, distinct from the negative error codes below.
 */
const val PAYMENT_DIRECTLY_CRYPTO_TO_FIAT = 0
const val PAYMENT_DIRECTLY_FIAT_TO_CRYPTO = 1
/**
 * Buy and sell error codes are negative and distinct from each other, so each failure kind can be
 * told apart and none equals a payment direction value.
 */
const val BUY_SELL_ERROR_PARAMS = -1
const val BUY_SELL_ERROR_LIMITS = -2
const val BUY_SELL_ERROR_CURRENCY = -3
const val BUY_SELL_ERROR_PARTNERS = -4

const val PIN_LENGTH = 4

const val BUY_CRYPTO_PARTNER = "buy_crypto_partner"
const val BUY_CRYPTO_CURRENCY_GIVE = "buy_crypto_currency_give"
const val BUY_CRYPTO_CURRENCY_RECEIVE = "buy_crypto_currency_receive"
const val BUY_CRYPTO_CURRENCY_GIVE_SYMBOL = "buy_crypto_currency_give_symbol"
const val BUY_CRYPTO_CURRENCY_RECEIVE_SYMBOL = "buy_crypto_currency_receive_symbol"
const val BUY_CRYPTO_AMOUNT_GIVE = "buy_crypto_amount_give"
const val BUY_CRYPTO_AMOUNT_RECEIVE = "buy_crypto_amount_receive"
const val BUY_CRYPTO_SYSTEM = "buy_crypto_system"

const val SELL_CRYPTO_CURRENCY_GIVE = "sell_crypto_currency_give"
const val SELL_CRYPTO_CURRENCY_RECEIVE = "sell_crypto_currency_receive"
const val SELL_CRYPTO_TOTAL_SUM = "sell_crypto_total_sum"

const val BUY_CRYPTO_CURRENCY_SERVICE = "buy_crypto_currency_service"
const val PAYMENT_PARTNER = "payment_partner"

const val SERVICE_TYPE = "service_type"

const val OPENING_PUSH_MODEL = "push_model"
