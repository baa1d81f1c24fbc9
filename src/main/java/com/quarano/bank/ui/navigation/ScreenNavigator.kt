/*
 * Declares the navigator contract and the screen-bundle extra key.
 */
package com.quarano.bank.ui.navigation

import com.quarano.bank.ui.navigation.base.Navigator

const val SCREEN_DATA = "screen_data"

interface ScreenNavigator: Navigator
