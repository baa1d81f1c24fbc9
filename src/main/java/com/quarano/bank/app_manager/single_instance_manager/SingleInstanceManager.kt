/*
 * Contract for a registry holding at most one instance per class key.
 */
package com.quarano.bank.app_manager.single_instance_manager

interface SingleInstanceManager {
    fun isCreated(clazz: Class<*>): Boolean
    fun <T> addInstance(clazz: Class<T>, instance: T): T?
    fun <T> getInstance(clazz: Class<T>): T?
    fun <T> removeInstance(clazz: Class<T>)
}
