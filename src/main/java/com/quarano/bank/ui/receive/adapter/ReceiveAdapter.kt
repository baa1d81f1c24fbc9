/*
 * Shows each account as a page of a view pager, with its currency title, code and a QR code of its
 * address. setItems replaces the list and notifies the pager, which then calls instantiateItem for
 * the pages it needs. Each page view is its own key, so destroyItem and isViewFromObject work on
 * that same view. The QR bitmap is sized from the screen width given at construction.
 */
package com.quarano.bank.ui.receive.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.quarano.bank.R
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.utils.QRCodeUtils
import java.util.EnumMap
import java.util.Locale

class ReceiveAdapter(
    private val context: Context,
    private val screenWidth: Int
) : PagerAdapter() {

    private val items = mutableListOf<AccountItem>()

    /**
     * Copies the elements, so later changes to the caller's list do not reach the pager until
     * setItems is called again.
     */
    fun setItems(items: List<AccountItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val item = items[position]
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching so it can be added exactly once below; the returned view then
        // serves as the page key.
        val layout = inflater.inflate(
            R.layout.cell_receive_account,
            collection,
            false
        ) as ViewGroup

        layout.apply {
            findViewById<TextView>(R.id.receiveAccountName).apply {
                text = item.currencyType.title
            }

            findViewById<TextView>(R.id.receiveAccountShort).apply {
                text = item.currencyType.id
            }

            // Tagged accounts carry the destination tag in the QR payload
            val textQR = if (item.hasTag == true) {
                "${item.address}?dt=${item.tag}"
            } else {
                "${item.address}"
            }

            findViewById<AppCompatImageView>(R.id.receiveAccountQR).apply {
                setImageBitmap(createQRCode(textQR, item.currencyType))
            }
        }

        collection.addView(layout)
        return layout
    }

    fun getItem(position: Int): AccountItem? {
        // The check amounts to position < size: with 3 items, position 2 returns the last item and
        // position 3 returns null.
        return if (items.isNotEmpty() && position + 1 <= items.size) {
            items[position]
        } else {
            null
        }
    }

    private fun createQRCode(textQR: String, currency: CurrencyType): Bitmap {
        // Side is 66% of the screen width minus the margin on both sides, e.g. 1080 px and a 24 px
        // margin give 712.8 - 48 = 664.8, truncated to 664.
        val dimen = (screenWidth * 0.66 -
                context.resources.getDimensionPixelOffset(R.dimen.qr_code_margin) * 2)
        val height = dimen.toInt()

        val hintsMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            // Highest QR error correction level, and no quiet zone drawn around the code.
            put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
            put(EncodeHintType.MARGIN, 0)
        }
        return QRCodeUtils().createQRCode(
            textQR,
            "UTF-8",
            hintsMap,
            height,
            height,
            context.resources,
            currency.qrCodeDrawable
        )
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getPageTitle(position: Int): CharSequence = ""

    /**
     * Unlike getItem, these read the list directly, so position must lie in 0 until getCount().
     */
    fun getBackgroundPattern(position: Int): Int = items[position].currencyType.imagePattern

    fun getAddress(position: Int): String = items[position].address

    fun getCurrencyName(position: Int): String = items[position].currencyType.id.toUpperCase(Locale.getDefault())
}
