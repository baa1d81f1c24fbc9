/*
 * Exposes the presenter's loadPartnersDisposable as a mutable property reference bound to one
 * presenter, so holders can read or replace that disposable through get and set.
 */
package com.quarano.bank.ui.buy_and_sell.sell

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class LoadPartnersDisposableReference(presenter: SellCryptoPresenterImpl) : MutablePropertyReference0Impl(presenter, SellCryptoPresenterImpl::class.java,
    "loadPartnersDisposable", "getLoadPartnersDisposable()Lio/reactivex/disposables/Disposable;", 0) {
    override fun get(): Any? = (this.receiver as SellCryptoPresenterImpl).loadPartnersDisposable

    /**
     * Passing anything other than a Disposable or null makes the cast throw ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as SellCryptoPresenterImpl).loadPartnersDisposable = value as Disposable?
    }
}
