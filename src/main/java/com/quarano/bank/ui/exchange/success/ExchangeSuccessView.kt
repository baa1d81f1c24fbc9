/*
 * Marker view type for the success screen, adding nothing to BaseView.
 */
package com.quarano.bank.ui.exchange.success

import com.quarano.bank.ui.base.BaseView

interface ExchangeSuccessView : BaseView
