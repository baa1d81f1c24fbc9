/*
 * Minimal country contract: a non-null code and name, nothing else.
 */
package com.quarano.bank.models

interface Country {
    val code: String
    val name: String
}
