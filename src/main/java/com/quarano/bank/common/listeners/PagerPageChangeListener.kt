/*
 * Wraps a ViewPager page-change listener so that only page selections reach the given lambda, with
 * their position.
 */
package com.quarano.bank.common.listeners

import androidx.viewpager.widget.ViewPager

class PagerPageChangeListener(
    private val selectedListener: (position: Int) -> Unit
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        selectedListener(position)
    }
}
