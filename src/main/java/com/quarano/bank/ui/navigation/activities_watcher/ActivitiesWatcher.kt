package com.quarano.bank.ui.navigation.activities_watcher

import android.app.Activity
import androidx.lifecycle.Lifecycle
import io.reactivex.Flowable
import kotlin.Pair

/**
 * Exposes the app's activities as seen through lifecycle callbacks, both as point-in-time
 * snapshots and as a live event stream.
 */
interface ActivitiesWatcher {

    /**
     * @return activity which is created but not destroyed
     */
    fun getLastCreatedAliveActivity(): Activity?

    /**
     * @return currently started activity
     */
    val currentStartedActivity: Activity?

    /**
     * @return currently visible activity, i.e. which is in a state *between* onResume() and onPause()
     */
    fun getCurrentVisibleActivity(): Activity?

    /**
     * @return list of all alive (i.e. onCreate() event but no onDestroy() event) activities
     */
    fun getAliveActivities(): List<Activity>

    /**
     * Counts activities that have had onCreate() but not yet onDestroy(); zero when none are
     * alive.
     */
    fun getAliveActivityCount(): Int

    /**
     * Receive [Flowable] of activities and it's lifecycle events.
     * Note: Thread is the same as in where events are called
     *
     * @return Flowable<Pair<Activity, Lifecycle.Event>>
     */
    fun subscribeOnActivityLifeCycleEvents(): Flowable<Pair<Activity, Lifecycle.Event>>
}
