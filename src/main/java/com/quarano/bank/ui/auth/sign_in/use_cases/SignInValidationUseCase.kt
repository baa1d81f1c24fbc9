/*
 * Checks the login and password fields, shows errors on them, and reports whether both currently
 * pass.
 */
package com.quarano.bank.ui.auth.sign_in.use_cases

import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Flowable

interface SignInValidationUseCase {
    fun validateLogin(layout: TextInputLayout?)
    fun validatePassword(layout: TextInputLayout?)
    fun isAllValid(): Boolean
    fun subscribeForAllValid(): Flowable<Boolean>
}
