/*
 * Turns text edits on an Android TextView into a Flowable of strings. watch wraps the view in a
 * TextFlowable, and each subscription builds a DisposableWatcher. That watcher registers itself as
 * the view's TextWatcher when constructed and is handed to the subscriber as its Subscription.
 * Each onTextChanged emits the full current text, and cancel detaches the listener and drops the
 * subscriber. A null view gives a Flowable that never emits.
 */
package com.quarano.bank.extentions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Flowable
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

object FlowableTextWatcher {

    fun watch(tv: TextView?): Flowable<String> {
        return TextFlowable(tv)
    }

    private class TextFlowable constructor(private val tv: TextView?) : Flowable<String>() {
        override fun subscribeActual(s: Subscriber<in String>) {
            // Each subscriber gets its own watcher, so two subscribers attach two listeners to the
            // same view.
            s.onSubscribe(DisposableWatcher(tv, s))
        }
    }

    private class DisposableWatcher constructor(
        private val tv: TextView?,
        private var subscriber: Subscriber<in String>?
    ) : Subscription, TextWatcher {

        private var isDisposed: Boolean = false

        init {
            setListener()
        }

        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Demand is not tracked; onTextChanged emits on every change whatever n was requested.
         */
        override fun request(n: Long) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!isDisposed) {
                if (null == subscriber) {
                    throw NullPointerException()
                } else {
                    // toString yields the whole text at that moment, not just the changed range.
                    subscriber?.onNext(s.toString())
                }
            }
        }

        override fun cancel() {
            removeListener()
            isDisposed = true
            subscriber = null
        }

        private fun setListener() {
            tv?.addTextChangedListener(this)
        }

        private fun removeListener() {
            tv?.removeTextChangedListener(this)
        }
    }
}
