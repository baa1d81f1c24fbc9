package com.quarano.bank.ui.widgets.faq

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quarano.bank.R
import com.quarano.bank.extentions.setVisibility

/**
 * One FAQ entry: the question, and below it the answer, shown only while expanded. Both texts
 * come from the layout's attributes.
 */
class FAQItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var isExpanded = false
        private set

    /**
     * The view's own id, which the FAQ screen matches clicks against.
     */
    val viewId: Int
        get() = id

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_faq_item, this)
        parseAttributes(attrs)
        expand(false)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.FAQItemView, 0, 0)
        try {
            // Index 0: answer, index 1: question
            findViewById<TextView>(R.id.faqItemAnswer).text = typedArray.getString(R.styleable.FAQItemView_answer)
            findViewById<TextView>(R.id.faqItemQuestion).text = typedArray.getString(R.styleable.FAQItemView_question)
        } finally {
            typedArray.recycle()
        }
    }

    fun expand(expanded: Boolean) {
        isExpanded = expanded
        findViewById<TextView>(R.id.faqItemAnswer).setVisibility(expanded)
        findViewById<View>(R.id.faqItemArrow).rotation = if (expanded) 90f else 0f
    }
}
