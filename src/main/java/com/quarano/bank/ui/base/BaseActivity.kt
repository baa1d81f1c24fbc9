/*
 * Shared base for activities that implements BaseView. It wraps the context with the locale
 * manager's locale, reads screen arguments from the intent, and forwards create and destroy to an
 * optional lifecycle watcher. It also hands back presses to the navigator first and manages a
 * single reusable progress dialog.
 */
package com.quarano.bank.ui.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quarano.bank.app_manager.AppManager
import com.quarano.bank.common.SnackbarController
import com.quarano.bank.common.dialogs.ProgressDialogView

abstract class BaseActivity : AppCompatActivity(), BaseView {

    private var progressDialog: ProgressDialogView? = null
    private lateinit var simpleViewLifecycleWatcher: SimpleViewLifecycleWatcher

    override val viewContext: Context
        get() = this

    /**
     * Arguments come from the intent's "screen_data" bundle extra and are null when it is absent.
     */
    override val incomingArguments: Bundle?
        get() = intent.getBundleExtra("screen_data")

    override val activity: BaseActivity
        get() = this

    /**
     * The base context goes through setLocale before super so resources resolve in the chosen
     * locale.
     */
    override fun attachBaseContext(base: Context?) {
        val localeManager = AppManager.localeManager
        base?.let {
            super.attachBaseContext(localeManager.setLocale(it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A watcher set after onCreate misses onViewCreated but still gets onViewDestroyed.
        if (this::simpleViewLifecycleWatcher.isInitialized) {
            simpleViewLifecycleWatcher.onViewCreated()
        }
    }

    override fun addViewLifecycleWatcher(watcher: SimpleViewLifecycleWatcher) {
        this.simpleViewLifecycleWatcher = watcher
    }

    fun showSnackbarMessage(message: String) {
        // Posting to the main looper lets callers on any thread show a snackbar; it appears on a
        // later main-loop pass.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val snackBarController = SnackbarController()
            snackBarController.showSnackBar(this@BaseActivity, message);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::simpleViewLifecycleWatcher.isInitialized) {
            simpleViewLifecycleWatcher.onViewDestroyed()
        }
    }

    override fun onBackPressed() {
        // Default back handling runs only when the navigator reports it did not handle the press.
        if (!navigator.notifyBackPress()) {
            super.onBackPressed()
        }
    }

    /**
     * The dialog is created lazily and reused while shown; hiding dismisses it and drops the
     * reference, so the next show builds a new one.
     */
    override fun showProgressDialog(shown: Boolean) {
        if (shown) {
            if (progressDialog == null)
                progressDialog = ProgressDialogView(this)
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    fun darkStatusBarIcons(dark: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices are left unchanged;
        // setting the bit gives dark icons, and clearing it leaves the other flags intact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                if (dark) window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
