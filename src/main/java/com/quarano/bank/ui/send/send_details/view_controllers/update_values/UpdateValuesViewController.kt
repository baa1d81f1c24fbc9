/*
 * Contract for keeping a send amount and its rate-converted counterpart in step.
 */
package com.quarano.bank.ui.send.send_details.view_controllers.update_values

interface UpdateValuesViewController {
  val amount: Double

  fun onAmountUpdated(amount: Double)

  fun onFiatAmountUpdated(fiatAmount: Double)

  fun updateGiveAmount(amount: Double)
}
