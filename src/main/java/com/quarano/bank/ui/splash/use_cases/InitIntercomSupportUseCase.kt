/*
 * Contract for setting up Intercom support, reporting completion or failure as a Completable.
 */
package com.quarano.bank.ui.splash.use_cases

import io.reactivex.Completable

interface InitIntercomSupportUseCase {

    fun execute(): Completable

}
