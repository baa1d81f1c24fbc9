/*
 * Presenter contract for the splash screen, bound to SplashView.
 */
package com.quarano.bank.ui.splash

import com.quarano.bank.ui.base.BasePresenter

interface SplashPresenter : BasePresenter<SplashView>
