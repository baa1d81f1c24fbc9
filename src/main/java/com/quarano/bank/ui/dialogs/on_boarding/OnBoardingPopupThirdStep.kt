/*
 * Builds a full-screen overlay popup for the third onboarding step: a target view over the bottom
 * of the parent and an instruction bubble above it, with Back and Close actions. An empty layout
 * is inflated first. The target is then added with explicit margins, and the instruction is placed
 * from the target's top margin. The order matters because the instruction's y reads the target's
 * layout params, so the target must be added before that line runs. Both buttons dismiss the popup
 * before calling back to the caller.
 */
package com.quarano.bank.ui.dialogs.on_boarding

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.quarano.bank.R
import com.quarano.bank.extentions.inflateView
import com.quarano.bank.extentions.onClick
import com.quarano.bank.utils.ResourcesUtils

class OnBoardingPopupThirdStep {

    private val resourceUtils = ResourcesUtils()

    fun show(
        parent: View,
        onBackClick: () -> Unit,
        onFinishClick: () -> Unit
    ) {

        // The root is inflated without a parent; it only becomes visible once it is handed to the
        // PopupWindow below.
        val root = parent.context.inflateView(R.layout.popup_onboarding_empty, null)
        val target = parent.context.inflateView(R.layout.view_onboarding_third_target, root.findViewById(R.id.root))

        // First add bottom target and set its margins
        val targetHeight = parent.resources.getDimensionPixelSize(R.dimen.bottom_nav_view)
        val targetWidth = parent.resources.getDimensionPixelSize(R.dimen.third_onboarding_target_width)
        root.findViewById<RelativeLayout>(R.id.root).addView(
            target, RelativeLayout.LayoutParams(
                targetWidth, targetHeight
            ).apply {
                // Pins the target to the bottom of the parent, less the status bar. For example, a
                // parent height of 1800, a target height of 150 and a status bar of 60 give a top
                // margin of 1590.
                topMargin = parent.height - targetHeight - resourceUtils.getStatusBarHeight(parent.context)
                // Centres the target horizontally in the parent: a width of 1080 and a target
                // width of 300 give a start margin of 390.
                marginStart = (parent.width / 2 - targetWidth / 2)
            })

        val offset = parent.resources.getDimensionPixelSize(R.dimen.onboarding_instruction_offset)
        val topInstructionWidth = parent.resources.getDimensionPixelSize(R.dimen.instruction_pop_up_width)

        val instructionTop = root.findViewById<RelativeLayout>(R.id.root).inflateView(
            R.layout.view_pop_up_instruction_top,
            root.findViewById(R.id.root)
        )
        // The view is measured before layout so that measuredHeight exists for the y calculation
        // below.
        instructionTop.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        instructionTop.findViewById<TextView>(R.id.tvInstructionText).text = parent.context.getString(R.string.onboarding_instruction_3)
        val params = RelativeLayout.LayoutParams(topInstructionWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)

        // Place the instruction above the target, whose top is its top margin
        instructionTop.y =
            ((target.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0).toFloat() -
                    instructionTop.measuredHeight - offset
        // Centres the bubble on the screen width rather than the parent width: 1080 and 800 give x
        // = 140.
        instructionTop.x = (resourceUtils.getScreenWidth(parent.context) - topInstructionWidth) / 2f
        instructionTop.layoutParams = params
        instructionTop.findViewById<TextView>(R.id.onboardingNext).text = parent.context.getString(R.string.close)
        root.findViewById<RelativeLayout>(R.id.root).addView(instructionTop, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The final false makes the popup non-focusable, and it covers the whole parent size.
        val popupWindow = PopupWindow(root,
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT, false)
        popupWindow.showAsDropDown(parent)
        // The Next button sits inside the instruction view. It shows the close text here and
        // finishes the flow.
        root.findViewById<TextView>(R.id.onboardingNext).onClick {
            popupWindow.dismiss()
            onFinishClick()
        }

        root.findViewById<TextView>(R.id.onboardingBack).onClick {
            popupWindow.dismiss()
            onBackClick()
        }
    }
}
