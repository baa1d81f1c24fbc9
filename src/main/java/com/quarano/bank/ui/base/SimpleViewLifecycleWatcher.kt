/*
 * Callbacks a view fires after its view is created and after it is destroyed.
 */
package com.quarano.bank.ui.base

interface SimpleViewLifecycleWatcher {

    fun onViewCreated()

    fun onViewDestroyed()
}
