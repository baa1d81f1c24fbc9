/*
 * Builds a Single whose result comes from an outside listener. On subscribe, the observer first
 * receives a disposable, and then the listener gets the observer and that disposable. The listener
 * must call onSuccess or onError itself. Disposing calls back into the listener.
 */
package com.quarano.bank.common.rx

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class SingleCreator<T> {

    fun createSingle(singleObserverListener: SingleObserverListener<T>): Single<T> {
        return DataSingle(singleObserverListener)
    }

    interface SingleObserverListener<T> {
        fun onObserverSubscribed(singleObserver: SingleObserver<in T>, singleDisposable: Disposable)
        fun onObserverDisposed()
    }

    private class DataSingle<T>(
        private val singleObserverListener: SingleObserverListener<T>
    ) : Single<T>() {

        /**
         * Each subscription gets its own disposable. onSubscribe is called before the listener
         * hand-off because Rx requires the observer to get its disposable before any event.
         */
        override fun subscribeActual(observer: SingleObserver<in T>) {
            val singleDisposable: Disposable = SingleDisposable(singleObserverListener)
            observer.onSubscribe(singleDisposable)
            singleObserverListener.onObserverSubscribed(observer, singleDisposable)
        }
    }

    private class SingleDisposable<T>(
        private val singleObserverListener: SingleObserverListener<T>
    ) : Disposable {

        /**
         * Volatile so that isDisposed calls from other threads see a dispose at once.
         */
        @Volatile
        private var disposed: Boolean = false

        override fun isDisposed(): Boolean {
            return disposed
        }

        override fun dispose() {
            disposed = true
            singleObserverListener.onObserverDisposed()
        }
    }
}
