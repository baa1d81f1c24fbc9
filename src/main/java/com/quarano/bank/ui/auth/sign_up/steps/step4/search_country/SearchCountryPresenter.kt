/*
 * Contract for the country-search presenter, adding no members to BasePresenter.
 */
package com.quarano.bank.ui.auth.sign_up.steps.step4.search_country

import com.quarano.bank.ui.base.BasePresenter

interface SearchCountryPresenter : BasePresenter<SearchCountryView>
