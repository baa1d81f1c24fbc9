package com.quarano.bank.ui.navigation.base

/**
 * Marker value named EMPTY. Being negative, it never equals a non-negative index or request code.
 */
const val EMPTY = -1
