/*
 * Shows the second onboarding step as a full-screen, non-focusable popup anchored below parent. It
 * repeats the first step's bitmap placement, then puts an instruction card below the copy at a
 * fixed start inset. Next and Back both work: each dismisses the popup and calls its own callback,
 * so the caller decides whether to move forward or back between steps.
 */
package com.quarano.bank.ui.dialogs.on_boarding

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.orZero
import com.quarano.bank.utils.ResourcesUtils
import kotlinx.android.synthetic.main.popup_onboarding_empty.view.*
import kotlinx.android.synthetic.main.view_pop_up_instruction_bottom.view.*

class OnBoardingPopupSecondStep {

    private val resourceUtils = ResourcesUtils()

    fun show(
        parent: View,
        bitmap: Bitmap,
        bitmapX: Int,
        bitmapY: Int,
        onNextClick: () -> Unit,
        onBackClick: () -> Unit
    ) {

        // A fresh overlay is built on each call; nothing is kept between shows.
        val popupView = parent.context.inflateView(R.layout.popup_onboarding_empty, null)

        // Add Target View to Popup

        val targetView = AppCompatImageView(parent.context)
        targetView.setImageBitmap(bitmap)
        val layoutParamsTargetView = RelativeLayout.LayoutParams(
            bitmap.width.orZero(), bitmap.height.orZero()
        )

        // Same status bar correction as the first step, so both steps place the copy identically
        // for the same coordinates.
        targetView.y = bitmapY.toFloat() - resourceUtils.getStatusBarHeight(parent.context)
        targetView.x = bitmapX.toFloat()
        targetView.layoutParams = layoutParamsTargetView
        // The copy is sized to the bitmap's pixel dimensions.
        popupView.root.addView(targetView, bitmap.width, bitmap.height)

        // Add Bottom view to popup

        val offset = parent.resources.getDimensionPixelSize(R.dimen.onboarding_instruction_offset)
        // Horizontal inset that becomes the card's x, so the card is not centred as in the first
        // step.
        val offsetFromStart = parent.resources.getDimensionPixelSize(R.dimen.onboarding_instruction_start_offset)

        val instructionViewBottom = popupView.root.inflateView(
            R.layout.view_pop_up_instruction_bottom, popupView.root
        )
        instructionViewBottom.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        instructionViewBottom.tvInstructionText.setText(R.string.onboarding_instruction_2)
        val layoutParamsInstruction = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Places the card below the target: 300 - 24 + an 80 px bitmap + a 16 px offset = 372.
        instructionViewBottom.y = bitmapY.toFloat() - resourceUtils.getStatusBarHeight(parent.context) +
                bitmap.height + offset
        instructionViewBottom.x = offsetFromStart.toFloat()
        instructionViewBottom.layoutParams = layoutParamsInstruction
        popupView.root.addView(
            instructionViewBottom,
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
        // Both buttons dismiss first, then hand control to the caller, which chooses the step to
        // show next.
        popupView.onboardingNext.onClick {
            popupWindow.dismiss()
            onNextClick()
        }
        popupView.onboardingBack.onClick {
            popupWindow.dismiss()
            onBackClick()
        }
    }
}
