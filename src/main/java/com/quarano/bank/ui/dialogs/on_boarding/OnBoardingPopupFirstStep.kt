/*
 * Shows the first onboarding step as a full-screen, non-focusable popup anchored below parent. A
 * copy of the caller's captured bitmap is drawn at bitmapX and bitmapY minus the status bar
 * height. An instruction card is measured, then placed above that copy and centred across the
 * screen. The back control is hidden; Next dismisses the popup and calls onNextClick.
 */
package com.quarano.bank.ui.dialogs.on_boarding

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.quarano.bank.R
import com.quarano.bank.extentions.gone
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.orZero
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.popup_onboarding_empty.view.*
import kotlinx.android.synthetic.main.view_pop_up_instruction_top.view.*

class OnBoardingPopupFirstStep {

    private val resourceUtils = ResourcesUtils()

    fun show(
        parent: View,
        bitmap: Bitmap,
        bitmapX: Int,
        bitmapY: Int,
        onNextClick: () -> Unit
    ) {

        // The empty overlay layout is the root that receives both the bitmap copy and the
        // instruction card.
        val popupView = parent.context.inflateView(R.layout.popup_onboarding_empty, null)

        // Add Target View to Popup

        val targetView = AppCompatImageView(parent.context)
        targetView.setImageBitmap(bitmap)
        val layoutParamsTargetView = RelativeLayout.LayoutParams(
            bitmap.width.orZero(), bitmap.height.orZero()
        )

        // Shifts the caller's Y up by the status bar height: bitmapY 300 with a 24 px bar puts the
        // copy at 276.
        targetView.y = bitmapY.toFloat() - resourceUtils.getStatusBarHeight(parent.context)
        targetView.x = bitmapX.toFloat()
        targetView.layoutParams = layoutParamsTargetView
        popupView.root.addView(targetView, bitmap.width, bitmap.height)

        // Add instruction view above the target

        val offset = parent.resources.getDimensionPixelSize(R.dimen.onboarding_instruction_offset)

        val instructionViewTop = popupView.root.inflateView(
            R.layout.view_pop_up_instruction_top, popupView.root
        )
        // Measuring without constraints before placement makes measuredWidth and measuredHeight
        // available for the position math below.
        instructionViewTop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        instructionViewTop.onboardingBack.gone()
        instructionViewTop.tvInstructionText.setText(R.string.onboarding_instruction_1)
        val layoutParamsInstruction = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Places the card offset pixels above the target: 300 - 24 - a 120 px card - a 16 px
        // offset = 140.
        instructionViewTop.y = bitmapY.toFloat() - resourceUtils.getStatusBarHeight(parent.context) -
                instructionViewTop.measuredHeight - offset
        // Centres the card horizontally: a 1080 px screen and a 600 px card give x = 240.
        instructionViewTop.x =
            ((resourceUtils.getScreenWidth(parent.context) - instructionViewTop.measuredWidth) / 2.toFloat())
        instructionViewTop.layoutParams = layoutParamsInstruction
        popupView.root.addView(
            instructionViewTop,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        //Initialize the popup
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            false
        )

        //Display the popup parent is the reference view

        popupWindow.showAsDropDown(parent)
        // Dismissing before onNextClick lets the next step open its own popup after this one is
        // gone.
        popupView.onboardingNext.onClick {
            popupWindow.dismiss()
            onNextClick()
        }
    }
}
