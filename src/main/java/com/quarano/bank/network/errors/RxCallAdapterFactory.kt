/*
 * Wraps Retrofit's RxJava2 call adapter so that errors from the Rx types an API call returns pass
 * through BaseApiHandler before subscribers see them. get asks the RxJava2 factory for its adapter
 * and wraps it. The wrapper keeps that adapter's response type and, in adapt, adds
 * onErrorResumeNext to Single, Observable, Flowable, Completable or Maybe results, replacing each
 * error with the result of BaseApiHandler.getError.
 */
package com.quarano.bank.network.errors

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

class RxCallAdapterFactory : CallAdapter.Factory() {

    /**
     * createWithScheduler makes the adapted calls subscribe on Schedulers.io, so requests made
     * through this factory run on an io thread by default.
     */
    private val originalCallAdapterFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(
        Schedulers.io())

    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val adapter = originalCallAdapterFactory.get(returnType, annotations, retrofit)!!
        // Casting to Any types lets one wrapper class serve every element type the underlying
        // adapter produces.
        return RxCallAdapterWrapper(adapter as CallAdapter<Any, Any>)
    }

    // Maps every error of the adapted stream through BaseApiHandler
    private class RxCallAdapterWrapper<R, T> constructor(private val wrapped: CallAdapter<R, T>) : CallAdapter<R, T> {

        override fun responseType(): Type {
            return wrapped.responseType()
        }

        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: Call<R>): T {
            val adaptedObject = wrapped.adapt(call)
            // The when picks the onErrorResumeNext overload that matches the runtime Rx type; any
            // other adapted object is returned as is, with no error mapping.
            return when (adaptedObject) {
                is Single<*> -> (adaptedObject as Single<Any>).onErrorResumeNext(
                    Function<Throwable, SingleSource<Any>> { throwable -> Single.error(handleError(throwable)) }) as T
                is Observable<*> -> (adaptedObject as Observable<Any>).onErrorResumeNext(
                    Function<Throwable, ObservableSource<Any>> { t -> Observable.error(handleError(t)) }) as T
                is Flowable<*> -> (adaptedObject as Flowable<Any>).onErrorResumeNext(
                    Function<Throwable, Publisher<Any>> { t -> Flowable.error(handleError(t)) }) as T
                is Completable -> adaptedObject.onErrorResumeNext(
                    Function<Throwable, CompletableSource> { t -> Completable.error(handleError(t)) }) as T
                is Maybe<*> -> (adaptedObject as Maybe<Any>).onErrorResumeNext(
                    Function<Throwable, MaybeSource<Any>> { t -> Maybe.error(handleError(t)) }) as T
                else -> adaptedObject
            }
        }

        private fun handleError(throwable: Throwable): Throwable {
            // A new BaseApiHandler is built for each error, so its watcher field reads
            // AppManager.activitiesWatcher at the time of that error.
            return BaseApiHandler().getError(throwable)
        }

    }
}
