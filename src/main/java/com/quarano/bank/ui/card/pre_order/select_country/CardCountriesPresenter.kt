/*
 * Presenter type for the country sheet, bound to a CardCountriesView.
 */
package com.quarano.bank.ui.card.pre_order.select_country

import com.quarano.bank.ui.base.BasePresenter

interface CardCountriesPresenter : BasePresenter<CardCountriesView>
