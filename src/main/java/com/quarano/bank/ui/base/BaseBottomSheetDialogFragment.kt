/*
 * Base for bottom-sheet screens that act as a BaseView. The subclass names a layout through
 * layoutId, which onCreateView inflates without attaching it to the container. A presenter
 * registers through addViewLifecycleWatcher, and onViewCreated and onDestroyView pass the event to
 * it after the superclass has run. The navigator comes from the host activity, which must be a
 * BaseActivity. The activity getter casts to AppCompatActivity, so either one throws when the
 * fragment is detached or hosted elsewhere.
 */
package com.quarano.bank.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quarano.bank.common.dialogs.ProgressDialogView
import com.quarano.bank.ui.navigation.base.Navigator

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), BaseView {

    /**
     * The navigator is resolved on first access without locking, so it should be read on one
     * thread and only after the fragment is attached.
     */
    override val navigator: Navigator by lazy(LazyThreadSafetyMode.NONE) { (activity as BaseActivity).navigator }
    private var progressDialog: ProgressDialogView? = null
    private var simpleViewLifecycleWatcher: SimpleViewLifecycleWatcher? = null

    override val viewContext: Context?
        get() = context

    override val activity: AppCompatActivity
        get() = super.getActivity() as AppCompatActivity

    override val incomingArguments: Bundle?
        get() = arguments

    fun setIncomingArguments(args: Bundle?) {
        arguments = args
    }

    override fun addViewLifecycleWatcher(watcher: SimpleViewLifecycleWatcher) {
        this.simpleViewLifecycleWatcher = watcher
    }

    override fun onDestroyView() {
        super.onDestroyView()
        simpleViewLifecycleWatcher?.onViewDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        simpleViewLifecycleWatcher?.onViewCreated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(layoutId, container, false)
    }

    override fun showProgressDialog(show: Boolean) {
        if (show) {
            if (progressDialog == null) {
                // With no context the method returns early, so nothing is created or shown.
                progressDialog = ProgressDialogView(context ?: return)
            }
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    @get:LayoutRes
    abstract val layoutId: Int
}
