package com.quarano.bank.ui.receive.use_case

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class CopyToClipboardUseCaseImpl : CopyToClipboardUseCase {
    override fun execute(activity: AppCompatActivity?, label: String?, text: String?) {
        // With a null activity or no clipboard service, nothing is copied, but the toast below
        // still runs.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard?.setPrimaryClip(clip)
        Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show()
    }
}
