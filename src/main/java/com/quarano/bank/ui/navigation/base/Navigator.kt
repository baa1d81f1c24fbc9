/*
 * Declares the navigation contract that BaseNavigator implements: opening screens by ScreenId with
 * optional arguments, animation or shared element, opening screens for a result, managing the
 * fragment back stack, and routing back presses to observers.
 */
package com.quarano.bank.ui.navigation.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.quarano.bank.ui.base.BaseFragment
import com.quarano.bank.ui.navigation.ScreenId

interface Navigator {

    fun openScreen(
        screenId: ScreenId,
        bundle: Bundle? = null,
        screenAnim: ScreenAnim? = null,
        sharedElement: View? = null
    )

    fun openScreenForResult(
        fragment: Fragment,
        requestCode: Int,
        screenId: ScreenId,
        bundle: Bundle? = null,
        screenAnim: ScreenAnim? = null
    )

    fun openScreenForResult(
        requestCode: Int,
        screenId: ScreenId,
        bundle: Bundle? = null,
        screenAnim: ScreenAnim? = null
    )

    fun clearFragmentStack()

    fun popFragmentStack()

    fun getLastAttachedFragment(): BaseFragment?

    fun registerBackPressObserver(observer: BackPressObserver)

    fun unregisterBackPressObserver(observer: BackPressObserver)

    /**
     * In BaseNavigator this asks the newest observer first and returns true once any observer
     * handles the press.
     */
    fun notifyBackPress(): Boolean
}
