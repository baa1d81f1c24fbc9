/*
 * Gathers small Kotlin extension helpers shared across the app for Android views, text, bitmaps,
 * spans and RxJava 2 streams. Most helpers wrap a single platform or RxJava call and keep no state
 * between calls. The click, seek-bar and text helpers each install one listener, which replaces
 * whatever listener of that kind was set before. The Rx helpers are meant to be chained:
 * toMainThread moves delivery onto the Android main thread, and subscribeIgnoringResult or
 * subscribeIgnoringError then subscribes, prints any error and hands back the Disposable, which
 * the caller must dispose.
 */
package com.quarano.bank.extentions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Typeface.BOLD
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

/**
 * Returns Unit after running f when the receiver is null, and otherwise returns the receiver
 * unchanged, so the static result type is effectively Any?.
 */
fun <T> T?.doIfNull(f: () -> Unit) = if (this == null) f() else this

fun TextView.onChangeText(function: (String) -> Unit) = this.addTextChangedListener(
    object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Fires on every edit with the whole current text rather than just the changed part; no
        // handle is returned, so the watcher stays attached to the view.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            function.invoke(s.toString())
        }
    })

fun <T> T.getWeakReference(): WeakReference<T> {
    return WeakReference(this)
}

/**
 * With attachToRoot true, LayoutInflater returns the parent rather than the inflated view; with
 * false it returns the inflated root, sized using the parent's layout params but not added to it.
 */
fun Context.inflateView(resource: Int, parent: ViewGroup, attachToRoot: Boolean): View =
    LayoutInflater.from(this).inflate(resource, parent, attachToRoot)

fun Context.inflateView(resource: Int, parent: ViewGroup?): View =
    LayoutInflater.from(this).inflate(resource, parent, false)

fun View.inflateView(resource: Int, parent: ViewGroup, attachToRoot: Boolean): View =
    LayoutInflater.from(this.context).inflate(resource, parent, attachToRoot)

fun View.inflateView(resource: Int, parent: ViewGroup): View =
    LayoutInflater.from(this.context).inflate(resource, parent, false)

/**
 * Uses this group only to resolve layout params; the caller still has to add the returned view.
 */
fun ViewGroup.inflateView(resource: Int): View =
    LayoutInflater.from(this.context).inflate(resource, this, false)

fun TextView.getStr(): String {
    return text.toString()
}

fun TextView.onChangeTextFlowable(): Flowable<String> {
    return FlowableTextWatcher.watch(this)
}

fun View.postDelayed(timeMs: Long, call: () -> Unit) {
    this.postDelayed(object : Runnable {
        override fun run() {
            call.invoke()
        }
    },
        timeMs
    )
}

fun View.disable() {
    isEnabled = false
}

fun View.enable() {
    isEnabled = true
}

/**
 * Alpha 0.4 gives disabled views a dimmed look, and clickability is switched together with the
 * enabled state.
 */
fun View.setEnabledWithAlpha(enabled: Boolean) {
    if (enabled) this.enableWithAlpha()
    else this.disableWithAlpha()
}

fun View.enableWithAlpha() {
    this.isEnabled = true
    this.isClickable = true
    this.alpha = 1f
}

fun View.disableWithAlpha() {
    this.isEnabled = false
    this.isClickable = false
    this.alpha = 0.4f
}

/**
 * Always re-enables after 1000 ms, even if other code disabled the view again in the meantime.
 */
fun View.disableForSecond() {
    disable()
    this.postDelayed(object : Runnable {
        override fun run() {
            enable()
        }
    }, 1000)
}

/**
 * The handler runs before the view is disabled, so taps within the next second are dropped.
 * Because the listener replaces any previous one, use either onClick or onSingleClick on a view,
 * not both.
 */
fun View.onSingleClick(f: (View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            f.invoke(v)
            v.disableForSecond()
        }
    })
}

fun ImageView.setDrawableResource(res: Int) =
    setImageDrawable(ResourcesCompat.getDrawable(resources, res, null))

fun TextView.setTextColorResource(colorRes: Int) {
    setTextColor(ResourcesCompat.getColor(resources, colorRes, null))
}

/**
 * postRotate turns the matrix about the origin, and createBitmap returns the bounding box of the
 * result, with filtering on. For example, a 100x50 bitmap rotated 90 degrees comes back as 50x100.
 */
fun Bitmap.getRotated(degrees: Float) = let { img ->
    Matrix().let { m ->
        m.postRotate(degrees)
        Bitmap.createBitmap(img, 0, 0, img.width, img.height, m, true)
    }
}

/**
 * Returns null when Bitmap.createBitmap throws, for example on a view that has not been laid out
 * yet and has width or height 0. Draws at the view's current size in ARGB_8888, using 4 bytes per
 * pixel.
 */
fun View.createBitmap(): Bitmap? {
    return try {
        val returnedBitmap = Bitmap.createBitmap(
            this.width, this.height, Bitmap.Config.ARGB_8888
        )
        this.draw(Canvas(returnedBitmap))
        returnedBitmap
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun AppCompatImageView.setVectorDrawable(res: Int) =
    setImageDrawable(VectorDrawableCompat.create(resources, res, null))

fun View.setBackgroundColorResource(colorRes: Int) {
    setBackgroundColor(ResourcesCompat.getColor(resources, colorRes, null))
}

fun View.setForegroundColorResource(colorRes: Int) {
    foreground = ColorDrawable(ResourcesCompat.getColor(resources, colorRes, null))
}

/**
 * False maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) VISIBLE else GONE
}

fun ProgressBar.updateProgress(progress: Int) {
    // The animated setProgress overload exists only from API 24 (N); older devices jump straight
    // to the new value.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        setProgress(progress, true)
    else
        setProgress(progress)
}

/**
 * Returning true consumes every touch delivered to this view, so its own click handling is skipped
 * as well.
 */
fun View.interceptTouches() {
    setOnTouchListener { _, _ ->
        true
    }
}

fun View.visible() {
    visibility = VISIBLE
}

fun View.invisible() {
    visibility = INVISIBLE
}

fun View.gone() {
    visibility = GONE
}

fun View.onClick(f: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            f.invoke(v)
        }
    })
}

fun View.onLongClick(f: (View) -> Unit) {
    setOnLongClickListener(object : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            f.invoke(v)
            // Returning true marks the long press as handled, so no ordinary click follows it.
            return true
        }
    })
}

/**
 * Returns null for an empty group instead of letting getChildAt be called on it.
 */
fun ViewGroup.getFirstChild(): View? {
    return if (childCount > 0) getChildAt(0) else null
}

fun CheckBox.onChange(f: (Boolean) -> Unit) =
    setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            f.invoke(isChecked)
        }
    })

// Reports the last user-made progress once tracking stops; programmatic changes reset it.
fun SeekBar.onProgressChangedByUser(f: (Int) -> Unit) {
    // The -1 sentinel means no user change is pending. For example, if the user drags to 30 and
    // code then sets 50, the value resets to -1 and nothing is reported. It is not cleared after
    // reporting, so a later touch with no movement reports the same value again.
    var latestProgress = -1
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                latestProgress = progress
            } else {
                latestProgress = -1
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (latestProgress != -1) f.invoke(latestProgress)
        }
    })
}

fun String.toIntSafely(): Int? {
    return try {
        toIntOrNull()
    } catch (e: Exception) {
        null
    }
}

/**
 * Compares as sets, so order and duplicate counts are ignored: [1, 1, 2] equalsIgnoreOrder [2, 1]
 * is true.
 */
infix fun <T> List<T>.equalsIgnoreOrder(other: List<T>) =
    HashSet(this) == HashSet(other)

/**
 * Values are discarded and errors only printed; the caller owns the returned Disposable and must
 * dispose it.
 */
fun <T> Flowable<T>.subscribeIgnoringResult(): Disposable = subscribe({}, { it.printStackTrace() })

fun <T> Single<T>.subscribeIgnoringResult(): Disposable = subscribe({}, { it.printStackTrace() })

fun <T> Maybe<T>.subscribeIgnoringResult(): Disposable = subscribe({}, { it.printStackTrace() })

fun Completable.subscribeIgnoringResult(): Disposable = subscribe({}, { it.printStackTrace() })

/**
 * Errors are printed and not rethrown, so f runs only for a successful value.
 */
fun <T> Single<T>.subscribeIgnoringError(f: (T) -> Unit): Disposable =
    subscribe(object : Consumer<T> {
        override fun accept(t: T) {
            f.invoke(t)
        }
    }, { it.printStackTrace() })

fun <T> Flowable<T>.subscribeIgnoringError(f: (T) -> Unit): Disposable =
    subscribe(object : Consumer<T> {
        override fun accept(t: T) {
            f.invoke(t)
        }
    }, { it.printStackTrace() })

fun <T> Maybe<T>.subscribeIgnoringError(f: (T) -> Unit): Disposable =
    subscribe(object : Consumer<T> {
        override fun accept(t: T) {
            f.invoke(t)
        }
    }, { it.printStackTrace() })

fun Completable.subscribeIgnoringError(f: () -> Unit): Disposable =
    subscribe(object : Action {
        override fun run() {
            f.invoke()
        }
    }, { it.printStackTrace() })

/**
 * Moves only downstream delivery to the main thread; where the work upstream runs is left
 * unchanged.
 */
fun <T> Flowable<T>.toMainThread() = observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.toMainThread() = observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.toMainThread() = observeOn(AndroidSchedulers.mainThread())

fun Completable.toMainThread() = observeOn(AndroidSchedulers.mainThread())

/**
 * Adapts Kotlin's Function3 to RxJava's. The combiner runs only after all three sources succeed,
 * and the first error fails the whole zip.
 */
fun <A, B, C, R> zipTripleSingles(
    single1: Single<A>,
    single2: Single<B>,
    single3: Single<C>,
    combiner: Function3<in A, in B, in C, out R>,
): Single<R> =
    Single.zip(single1, single2, single3, object : io.reactivex.functions.Function3<A, B, C, R> {
        override fun apply(t1: A, t2: B, t3: C): R {
            return combiner.invoke(t1, t2, t3)
        }
    }
    )

fun <A, B, C, D, R> zipFourSingles(
    single1: Single<A>,
    single2: Single<B>,
    single3: Single<C>,
    single4: Single<D>,
    combiner: Function4<in A, in B, in C, in D, out R>,
): Single<R> =
    Single.zip(single1, single2, single3, single4, object : io.reactivex.functions.Function4<A, B, C, D, R> {
        override fun apply(t1: A, t2: B, t3: C, t4: D): R {
            return combiner.invoke(t1, t2, t3, t4)
        }
    }
    )

/**
 * Pairs both results in order, so first holds single1's value and second holds single2's.
 */
fun <A, B> zip(
    single1: Single<A>, single2: Single<B>
) = Single.zip(single1, single2, BiFunction<A, B, Pair<A, B>>{ x, y ->
    Pair(x, y)
})

/**
 * Maps null to 0.0; the Int and Long overloads below do the same with 0 and 0L.
 */
public fun Double?.orZero(): Double {
    return this ?: 0.0
}

public fun Int?.orZero(): Int {
    return this ?: 0
}

public fun Long?.orZero(): Long {
    return this ?: 0L
}

/**
 * idxEnd is exclusive, and with SPAN_EXCLUSIVE_EXCLUSIVE any text inserted at either edge later
 * stays uncoloured.
 */
fun SpannableString.colorSpan(color: Int, idxStart: Int, idxEnd: Int) {
    setSpan(
        ForegroundColorSpan(color),
        idxStart,
        idxEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

fun SpannableString.boldSpan(start: Int, end: Int) {
    setSpan(
        StyleSpan(BOLD),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

fun SpannableStringBuilder.clickableSpan(
    context: Context?,
    textResId: Int,
    onClick: () -> Unit
) {
    // A null context yields an empty string, so nothing is appended and the span has zero length.
    val string = context?.getString(textResId).orEmpty()
    append(string)
    // The start index is computed after append, so length minus the appended length marks exactly
    // the new text. For example, a builder of length 10 plus "Terms" spans 10 to 15.
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick.invoke()
        }
    },
        this.length - string.length,
        this.length,
        0
    )
}

/**
 * Removes every comma, for example "1,234,567" becomes "1234567"; no other separators are touched.
 */
fun String.removeCommas(): String = replace(",", "")
