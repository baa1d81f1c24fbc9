package com.quarano.bank.ui.receive.use_case

import android.content.Context
import android.content.Intent

class ShareNativeUseCaseImpl : ShareNativeUseCase {
    /**
     * Opens the platform share sheet with the text as plain text.
     */
    override fun execute(context: Context, sharableText: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, sharableText)
        }
        context.startActivity(Intent.createChooser(intent, null))
    }
}
