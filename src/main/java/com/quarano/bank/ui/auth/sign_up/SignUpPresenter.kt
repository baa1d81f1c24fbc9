/*
 * Presenter contract for the sign-up host screen, adding nothing to BasePresenter.
 */
package com.quarano.bank.ui.auth.sign_up

import com.quarano.bank.ui.base.BasePresenter

interface SignUpPresenter : BasePresenter<SignUpView>
