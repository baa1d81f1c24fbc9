/*
 * Wraps the accountTo property of one TransferFundsPresenterImpl as a mutable Kotlin property
 * reference, with get and set going through the receiver cast back to the presenter.
 */
package com.quarano.bank.ui.transfer

import com.quarano.bank.models.Account
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class AccountToReference(impl: TransferFundsPresenterImpl) : MutablePropertyReference0(impl) {
    override fun get(): Any? = (receiver as TransferFundsPresenterImpl).accountTo

    override fun set(value: Any?) {
        (receiver as TransferFundsPresenterImpl).accountTo = value as Account?
    }

    override val name: String get() = "accountTo"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(TransferFundsPresenterImpl::class.java)

    /**
     * The getter name and Account return type are given in JVM descriptor form.
     */
    override fun getSignature(): String = "getAccountTo()Lcom/quarano/bank/models/Account;"
}
