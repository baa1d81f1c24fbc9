package com.quarano.bank.ui.receive.use_case

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class CopyToClipboardUseCaseImpl : CopyToClipboardUseCase {
    override fun execute(activity: AppCompatActivity?, label: String?, text: String?) {
        // With a null activity nothing is copied and no toast is shown; with no clipboard service
        // nothing is copied, but the toast still runs.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard?.setPrimaryClip(clip)
        activity?.let { Toast.makeText(it, "Copied", Toast.LENGTH_SHORT).show() }
    }
}
