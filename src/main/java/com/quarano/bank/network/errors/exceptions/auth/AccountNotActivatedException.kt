/*
 * Exception with no fields or message; callers tell it apart by type.
 */
package com.quarano.bank.network.errors.exceptions.auth

class AccountNotActivatedException : Exception()
