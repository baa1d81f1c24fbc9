/*
 * Picks buy or sell mode; for SELL, partner views show the give and receive currencies swapped.
 */
package com.quarano.bank.ui.buy_and_sell.buy.view_controllers

enum class BuySellType {
    BUY,
    SELL
}
