package com.quarano.bank.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.EnumMap

class QRCodeUtils {

    /**
     * Encodes contents as a black-on-white QR code of width x height pixels (larger if the code
     * needs more), with the logoRes drawable drawn over the centre at a quarter of the side. The
     * logo hides modules, so callers pass a high error-correction level in hints.
     */
    fun createQRCode(
        contents: String,
        charset: String,
        hints: Map<EncodeHintType, Any>,
        width: Int,
        height: Int,
        resources: Resources,
        logoRes: Int
    ): Bitmap {
        val allHints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            putAll(hints)
            put(EncodeHintType.CHARACTER_SET, charset)
        }
        val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, allHints)
        val w = matrix.width
        val h = matrix.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                pixels[y * w + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)

        ResourcesCompat.getDrawable(resources, logoRes, null)?.let { logo ->
            val size = minOf(w, h) / 4
            val left = (w - size) / 2
            val top = (h - size) / 2
            logo.setBounds(left, top, left + size, top + size)
            logo.draw(Canvas(bitmap))
        }
        return bitmap
    }
}
