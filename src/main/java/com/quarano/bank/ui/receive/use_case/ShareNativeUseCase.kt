/*
 * Shares a text through the platform's own sharing mechanism.
 */
package com.quarano.bank.ui.receive.use_case

import android.content.Context

interface ShareNativeUseCase {
    fun execute(context: Context, sharableText: String)
}
