package com.quarano.bank.ui.navigation.base

import androidx.annotation.AnimRes

/**
 * Transition of an opened screen. Activities use animIn/animOut only; fragments also use the pop
 * pair when they leave the back stack (0 means no animation).
 */
class ScreenAnim(
    @AnimRes val animIn: Int,
    @AnimRes val animOut: Int,
    @AnimRes val animPopIn: Int = 0,
    @AnimRes val animPopOut: Int = 0
)
