package com.quarano.bank.network.api.manager

/**
 * Retrofit rejects a base URL that doesn't end in "/", and relative endpoint paths are appended
 * after it.
 */
const val PROD_API_BANK_ENV: String = "https://api.bank.walletco.example/"
const val PROD_API_AUTH_ENV: String = "https://api.auth.walletco.example/"
const val PROD_ORIGINAL: String = "https://walletco.example/"
const val PROD_GRAPH_QL_ENV: String = "https://graphql.walletco.example/"
const val PROD_REFRESH_TOKEN: String = "production_refresh_token"
const val PROD_API_TOKEN: String = "production_access_token"
