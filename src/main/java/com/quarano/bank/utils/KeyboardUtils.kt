package com.quarano.bank.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class KeyboardUtils {

    /**
     * Shows the soft keyboard for the focused view. Callers may ask before the field takes focus
     * or before the window is ready, so a failed direct request falls back to a forced show. A
     * null context does nothing.
     */
    fun showKeyboard(context: Context?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val focused = (context as? Activity)?.currentFocus
        if (focused == null || !imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)) {
            @Suppress("DEPRECATION")
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    /**
     * Hides the soft keyboard from the window of view, or of the activity's focused view when view
     * is null.
     */
    fun hideKeyboard(context: Context?, view: View?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val token = (view ?: (context as? Activity)?.currentFocus)?.windowToken ?: return
        imm.hideSoftInputFromWindow(token, 0)
    }
}
