/*
 * Carries an HTTP error's raw body, status code, parsed message and cause.
 */
package com.quarano.bank.network.errors.exceptions

class ApiException(
        val body: String? = null,
        val code: Int? = null,
        original: Throwable? = null,
        var errorMessage: String? = null
) : RuntimeException(original)
