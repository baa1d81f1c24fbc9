/*
 * Marker view type for the failed-exchange screen, adding nothing to BaseView.
 */
package com.quarano.bank.ui.exchange.failed

import com.quarano.bank.ui.base.BaseView

interface ExchangeFailedView : BaseView
