/*
 * Declares the actions the pre-order card screen forwards: proceed and country picking.
 */
package com.quarano.bank.ui.card.pre_order

import com.quarano.bank.ui.base.BasePresenter

interface PreOrderCardPresenter : BasePresenter<PreOrderCardView> {

	fun onProceedClick()

	fun onSelectCountryClick()

	fun onCountrySelected(countryCode: String)
}
