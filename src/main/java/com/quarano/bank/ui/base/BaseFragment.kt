/*
 * Gives plain fragments the same BaseView contract as the bottom-sheet base. The layoutId layout
 * is inflated unattached, and the registered watcher hears of view creation and destruction after
 * the superclass has handled them. The navigator is taken lazily from the host BaseActivity.
 */
package com.quarano.bank.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.quarano.bank.common.dialogs.ProgressDialogView
import com.quarano.bank.ui.navigation.base.Navigator

abstract class BaseFragment : Fragment(), BaseView {

    override val navigator: Navigator by lazy(LazyThreadSafetyMode.NONE) {
        (activity as BaseActivity).navigator
    }
    private var progressDialog: ProgressDialogView? = null
    /**
     * Only one watcher is held, so a later addViewLifecycleWatcher call replaces the earlier one.
     * The reference stays set after the view is destroyed.
     */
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        simpleViewLifecycleWatcher?.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        simpleViewLifecycleWatcher?.onViewDestroyed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = layoutInflater.inflate(layoutId, container, false)

    /**
     * Repeated show calls reuse the same dialog. Hiding it dismisses the dialog and drops the
     * reference, so the next show builds a new one from the current context.
     */
    override fun showProgressDialog(show: Boolean) {
        if (show) {
            if (progressDialog == null) {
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
