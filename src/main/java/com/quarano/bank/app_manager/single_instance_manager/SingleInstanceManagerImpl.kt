/*
 * Stores instances in a concurrent map keyed by their class, and adding an instance replaces any
 * earlier one for that class.
 */
package com.quarano.bank.app_manager.single_instance_manager

import java.util.concurrent.ConcurrentHashMap

class SingleInstanceManagerImpl: SingleInstanceManager {
    private val singleInstanceMap = ConcurrentHashMap<Class<*>, Any?>()

    override fun isCreated(clazz: Class<*>): Boolean {
        return singleInstanceMap.containsKey(clazz)
    }

    override fun <T> addInstance(clazz: Class<T>, instance: T): T? {
        // ConcurrentHashMap rejects null values, so a null instance throws here.
        singleInstanceMap[clazz] = instance
        return instance
    }

    /**
     * Returns null for an absent key.
     */
    override fun <T> getInstance(clazz: Class<T>): T? = singleInstanceMap[clazz] as T?

    override fun <T> removeInstance(clazz: Class<T>) {
        singleInstanceMap.remove(clazz)
    }
}
