/*
 * Contract MainActivity calls for bottom navigation selection and reselection, with an optional
 * bundle, and onboarding third-step buttons.
 */
package com.quarano.bank.ui.main

import android.os.Bundle

import androidx.annotation.IdRes

import com.quarano.bank.ui.base.BasePresenter

interface MainPresenter : BasePresenter<MainView> {
    fun onNavItemReselected(@IdRes itemId: Int)
    fun onNavItemSelected(@IdRes itemId: Int, bundle: Bundle? = null)
    fun onThirdStepBackClick()
    fun onThirdStepNextClick()
}
