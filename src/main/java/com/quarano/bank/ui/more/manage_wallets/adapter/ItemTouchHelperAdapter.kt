/*
 * Reorder and removal callbacks that ManageWalletsAdapter implements over its item list.
 */
package com.quarano.bank.ui.more.manage_wallets.adapter

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
