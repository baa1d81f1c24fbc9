/*
 * Binds one ManageWalletViewModel to a wallet row: its title, its icon and an on/off switch whose
 * track is tinted by the active state. Clicking the switch passes the bound model to the callback
 * the adapter supplies. The POINT_PAY currency shows no switch.
 */
package com.quarano.bank.ui.more.manage_wallets.adapter

import android.graphics.PorterDuff
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quarano.bank.R
import com.quarano.bank.common.enums.CurrencyType
import com.quarano.bank.extentions.onClick
import com.quarano.bank.extentions.setVisibility
import kotlinx.android.synthetic.main.cell_manage_wallets.view.*

class ManageWalletViewHolder(
    v: View,
    private val onItemSelected: (item: ManageWalletViewModel) -> Unit
) : RecyclerView.ViewHolder(v) {

    fun bind(model: ManageWalletViewModel) {
        updateSwitchColor(
            if (model.isActive) R.color.colorSettingsSwitcherTrackChecked
            else R.color.colorSettingsSwitcherTrackUnchecked
        )

        itemView.manageWalletTitle.text = model.currencyType.title
        val isQuaraNo = model.currencyType == CurrencyType.POINT_PAY
        // The QuaraNo wallet has no switch
        itemView.manageWalletSwitcher.setVisibility(!isQuaraNo)
        if (isQuaraNo.not()) {
            // The checked state is set from the model on every bind because the holder is reused
            // for other rows.
            itemView.manageWalletSwitcher.isChecked = model.isActive
            // The switch is hidden for QuaraNo, so a listener left from an earlier binding of
            // this holder can't be reached there.
            itemView.manageWalletSwitcher.onClick {
                onItemSelected(model)
            }
        }
        // Clearing the drawable when imageId is null stops a recycled row from keeping the
        // previous wallet's icon.
        model.currencyType.imageId?.let { resourceId ->
            itemView.manageWalletImage.setImageResource(resourceId)
        } ?: itemView.manageWalletImage.setImageDrawable(null)
    }

    private fun updateSwitchColor(colorId: Int) {
        val switcher = itemView.manageWalletSwitcher
        val wrappedDrawable = switcher.trackDrawable
        // SRC_IN replaces the track's colour with the given one while keeping the track's shape.
        wrappedDrawable.setColorFilter(itemView.context.getColor(colorId), PorterDuff.Mode.SRC_IN)
    }
}
