package com.quarano.bank.ui.navigation.base

import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.quarano.bank.ui.base.BaseActivity
import com.quarano.bank.ui.base.BaseFragment
import java.lang.ref.WeakReference

/**
 * Marker value named EMPTY. Being negative, it never equals a non-negative index or request code.
 */
const val EMPTY = -1

/**
 * Opens activities and fragments for one activity, held weakly so the navigator never keeps it
 * alive. Fragments are placed in containerId, which must be a real view id to show any.
 */
abstract class BaseNavigator(activity: BaseActivity, private val containerId: Int = EMPTY) : Navigator {

    private val activityRef = WeakReference(activity)
    private val backPressObservers = mutableListOf<BackPressObserver>()

    protected fun getActivityRef(): WeakReference<BaseActivity> = activityRef

    protected fun showActivity(intent: Intent?, screenAnim: ScreenAnim?) {
        val activity = activityRef.get() ?: return
        activity.startActivity(intent ?: return)
        screenAnim?.let { activity.overridePendingTransition(it.animIn, it.animOut) }
    }

    protected fun showFragment(fragment: BaseFragment, screenAnim: ScreenAnim?, addToBackStack: Boolean = false) {
        val transaction = activityRef.get()?.supportFragmentManager?.beginTransaction() ?: return
        screenAnim?.let { transaction.setCustomAnimations(it.animIn, it.animOut, it.animPopIn, it.animPopOut) }
        transaction.replace(containerId, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun clearFragmentStack() {
        activityRef.get()?.supportFragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun popFragmentStack() {
        activityRef.get()?.supportFragmentManager?.popBackStack()
    }

    override fun getLastAttachedFragment(): BaseFragment? =
        activityRef.get()?.supportFragmentManager?.findFragmentById(containerId) as? BaseFragment

    override fun registerBackPressObserver(observer: BackPressObserver) {
        backPressObservers.add(observer)
    }

    override fun unregisterBackPressObserver(observer: BackPressObserver) {
        backPressObservers.remove(observer)
    }

    /**
     * The latest registered observer is asked first; the first one that handles the press stops it.
     */
    override fun notifyBackPress(): Boolean = backPressObservers.asReversed().toList().any { it.onBackPress() }
}
