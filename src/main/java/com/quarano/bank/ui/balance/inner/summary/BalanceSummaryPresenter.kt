/*
 * The summary screen's presenter, bound to its view, which also receives the service type of each
 * tapped item.
 */
package com.quarano.bank.ui.balance.inner.summary

import com.quarano.bank.models.serializable.QuaraNoServiceType
import com.quarano.bank.ui.base.BasePresenter

interface BalanceSummaryPresenter : BasePresenter<BalanceSummaryView> {
    fun onServiceTypeClick(type: QuaraNoServiceType)
}
