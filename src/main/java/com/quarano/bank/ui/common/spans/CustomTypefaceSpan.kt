/*
 * Span that draws and measures text with a given Typeface object rather than only a family name.
 * It fakes bold or italic on the paint when the typeface reports exactly that style.
 */
package com.quarano.bank.ui.common.spans

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(
  family: String,
  private val type: Typeface
) : TypefaceSpan(family) {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    applyCustomTypeFace(ds, type)
  }

  private fun applyCustomTypeFace(
    paint: Paint,
    tf: Typeface
  ) {
    val style = tf.style
    // A style of BOLD_ITALIC matches neither this check nor the italic one, so nothing is faked
    // for it.
    if (style == Typeface.BOLD) {
      paint.isFakeBoldText = true
    }

    if (style == Typeface.ITALIC) {
      paint.textSkewX = -0.25f
    }

    paint.typeface = tf
  }

  /**
   * Applies the typeface during measuring as well, so measured widths use the same font that
   * drawing uses.
   */
  override fun updateMeasureState(paint: TextPaint) {
    applyCustomTypeFace(paint, type)
  }
}
