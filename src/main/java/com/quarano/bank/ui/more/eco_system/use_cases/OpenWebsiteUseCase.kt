/*
 * Declares how to open a web address, given a possibly null Android context.
 */
package com.quarano.bank.ui.more.eco_system.use_cases

import android.content.Context

interface OpenWebsiteUseCase {

    fun execute(context: Context?, url: String)
}
