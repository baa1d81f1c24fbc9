/*
 * Copies a labelled text to the clipboard for the given activity.
 */
package com.quarano.bank.ui.receive.use_case

import androidx.appcompat.app.AppCompatActivity

interface CopyToClipboardUseCase {
    fun execute(activity: AppCompatActivity?, label: String?, text: String?)
}
