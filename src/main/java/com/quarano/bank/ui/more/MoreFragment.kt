/*
 * Wires each row of the More tab to open its screen with a horizontal slide, and wires the support
 * row to the Intercom messenger. After the base setup, onViewCreated pads the root for the status
 * bar and then binds each row by its view id.
 */
package com.quarano.bank.ui.more

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.quarano.bank.R
import com.quarano.bank.extentions.onSingleClick
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.navigation.ScreenId
import com.quarano.bank.ui.navigation.base.ScreenAnim
import com.quarano.bank.ui.widgets.SettingItemView
import com.quarano.bank.utils.ResourcesUtils
import io.intercom.android.sdk.Intercom

/**
 * The More tab: one row per settings screen, plus the support chat.
 */
class MoreFragment : BaseFragment() {

    override val layoutId: Int = R.layout.fragment_more

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar height is added to the layout's own top padding. A top padding of 16 px
        // with a 24 px bar becomes 40 px.
        initStatusBarPadding(view)
        initRow(view, R.id.moreAccount, ScreenId.SETTINGS_ACCOUNT)
        initRow(view, R.id.moreManageWallets, ScreenId.MANAGE_WALLET)
        initRow(view, R.id.moreChangeCurrency, ScreenId.CHANGE_CURRENCY)
        initRow(view, R.id.moreLanguage, ScreenId.LANGUAGE)
        initRow(view, R.id.moreFaq, ScreenId.FAQ)
        initRow(view, R.id.moreDocuments, ScreenId.DOCUMENTS)
        initRow(view, R.id.moreEcoSystem, ScreenId.ECO_SYSTEMS)
        initRow(view, R.id.moreReferFriends, ScreenId.REFER_FRIEND)
        view.findViewById<SettingItemView>(R.id.moreSupport).onSingleClick {
            Intercom.client().displayMessenger()
        }
    }

    private fun initStatusBarPadding(view: View) {
        val root = view.findViewById<LinearLayout>(R.id.moreRoot)
        root.setPadding(
            root.paddingLeft,
            root.paddingTop + ResourcesUtils().getStatusBarHeight(view.context),
            root.paddingRight,
            root.paddingBottom
        )
    }

    /**
     * Each row id must exist in fragment_more as a SettingItemView, because the lookup result is
     * used without a null check.
     */
    private fun initRow(view: View, rowId: Int, screenId: ScreenId) {
        view.findViewById<SettingItemView>(rowId).onSingleClick {
            // Rows open their screens with no arguments.
            navigator.openScreen(
                screenId,
                null,
                ScreenAnim(R.anim.animation_enter_horizontal_slide, R.anim.animation_exit_horizontal_slide)
            )
        }
    }
}
