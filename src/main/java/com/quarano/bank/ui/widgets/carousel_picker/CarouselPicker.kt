/*
 * Builds a horizontally paged picker in which neighbouring cells stay visible beside the selected
 * one. The cell width read from XML sets a negative page margin so that pages overlap.
 * CarouselPickerTransformer shrinks and dims pages away from the centre, and the adapter inflates
 * one titled cell per item. A page change hands callers the item from CarouselViewAdapter.getItem,
 * while a tap hands only the position to the adapter's click callback.
 */
package com.quarano.bank.ui.widgets.carousel_picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quarano.bank.R
import com.quarano.bank.extentions.onClick
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.cell_currency_picker.view.*

class CarouselPicker(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    // Cell width in pixels from the cellWidth attribute, or 0 when it is unset.
    private var cellWidth: Int = 0

    init {
        // Attributes must be parsed first because initViews reads cellWidth.
        parseAttributes(attrs)
        initViews()
    }

    private fun initViews() {
        setPageTransformer(false, CarouselPickerTransformer())
        setClipChildren(false)
        setFadingEdgeLength(0)
        // Negative margin lets the neighbouring pages show beside the current one
        val screenWidth = resources.getDimensionPixelSize(R.dimen.item_carousel_external_offset) * 2 + cellWidth
        // For example, a 1080 px screen, a 40 px offset and a 200 px cell give 40 * 2 + 200 = 280.
        // The margin is then -(1080 - 280) = -800, so each page advances by 280 px.
        pageMargin = -(ResourcesUtils().getScreenWidth(context) - screenWidth)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        val styledAttrs = context.theme.obtainStyledAttributes(attrs, R.styleable.CarouselPicker, 0, 0)
        try {
            cellWidth = styledAttrs.getDimension(R.styleable.CarouselPicker_cellWidth, 0f).toInt()
        } finally {
            styledAttrs.recycle()
        }
    }

    fun setPageChangeListener(onPageChanged: (PickerItem) -> Unit) {
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                (adapter as? CarouselViewAdapter)?.getItem(position)?.let {
                    onPageChanged.invoke(it)
                }
            }
        })
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        // Setting the offscreen limit to the item count keeps every cell instantiated, so the
        // transformer styles all neighbours.
        adapter?.count?.let { offscreenPageLimit = it }
    }

    class CarouselViewAdapter(
        var context: Context,
        private var items: List<PickerItem?>,
        private val onItemClick: (position: Int) -> Unit
    ) : PagerAdapter() {

        private val viewHeight = context.resources.getDimensionPixelSize(R.dimen.height_pattern_button)

        override fun getCount(): Int {
            return items.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the view itself as the page key, so identity with the view
            // decides the match and destroyItem can cast the key back to a View.
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val currentItem = items[position]
            val view = LayoutInflater.from(context).inflate(R.layout.cell_currency_picker, container, false)
            view.currencyPickerTitle.text = currentItem?.text
            view.tag = position
            // Cells wrap their width but share the fixed height read once into viewHeight.
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewHeight))
            view.currencyPickerRoot.onClick { onItemClick.invoke(position) }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        fun getItem(position: Int): PickerItem? = items[position]
    }

    interface PickerItem {
        val text: String
        val id: String
    }

    class TextItem(override val id: String, override val text: String) : PickerItem
}
