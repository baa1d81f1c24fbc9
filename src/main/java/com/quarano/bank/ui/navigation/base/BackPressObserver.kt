package com.quarano.bank.ui.navigation.base

/**
 * Added and removed through Navigator.registerBackPressObserver() and
 * unregisterBackPressObserver().
 */
interface BackPressObserver {
    /**
     * @return true if you handle event if false then Back event will be delivered to other listeners
     */
    fun onBackPress(): Boolean
}
