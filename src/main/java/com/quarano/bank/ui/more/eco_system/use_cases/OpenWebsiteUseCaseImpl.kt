package com.quarano.bank.ui.more.eco_system.use_cases

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenWebsiteUseCaseImpl : OpenWebsiteUseCase {

    /**
     * Hands the address to a browser; without a context nothing opens.
     */
    override fun execute(context: Context?, url: String) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
