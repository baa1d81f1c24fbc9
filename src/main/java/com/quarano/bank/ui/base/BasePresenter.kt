/*
 * Presenter contract: init binds a view, and the disposables container is tied to that view's
 * lifetime.
 */
package com.quarano.bank.ui.base

import io.reactivex.disposables.CompositeDisposable

interface BasePresenter<in View : BaseView> {

    val viewLifecycleDisposables: CompositeDisposable

    fun init(view: View)
}
