/*
 * Contract a screen offers its presenter: context, host activity, launch arguments, navigation,
 * one lifecycle-watcher hook and a progress-dialog toggle. As a LifecycleOwner it also exposes its
 * lifecycle.
 */
package com.quarano.bank.ui.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.quarano.bank.ui.navigation.base.Navigator

interface BaseView : LifecycleOwner {

    val viewContext: Context?

    val activity: AppCompatActivity

    val incomingArguments: Bundle?

    val navigator: Navigator

    fun addViewLifecycleWatcher(watcher: SimpleViewLifecycleWatcher)

    fun showProgressDialog(show: Boolean)
}
