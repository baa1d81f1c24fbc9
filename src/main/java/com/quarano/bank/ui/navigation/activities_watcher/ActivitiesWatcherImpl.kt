/*
 * Tracks every activity of the application by registering lifecycle callbacks when it is
 * constructed, so it sees only activities created after construction. Each callback first updates
 * the shared state (the alive list, the started activity or the visible activity) and only then
 * emits an (activity, event) pair on one PublishProcessor, so a subscriber reading the getters
 * sees the updated state. State is mutated without locking on whichever thread delivers the
 * callbacks.
 */
package com.quarano.bank.ui.navigation.activities_watcher

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import io.reactivex.processors.PublishProcessor

class ActivitiesWatcherImpl(application: Application) : ActivitiesWatcher {

    override var currentStartedActivity: Activity? = null
        private set
    private var currentVisibleActivity: Activity? = null
    /**
     * offer, unlike onNext, skips the item and returns false when any subscriber has no
     * outstanding demand, and that result is not checked here.
     */
    private val activityEventsProcessor = PublishProcessor.create<Pair<Activity, Lifecycle.Event>>()
    /**
     * Kept in creation order: created activities are appended and destroyed ones removed, so the
     * last element is the newest still alive.
     */
    private val aliveActivities = ArrayList<Activity>()

    init {
        initWatching(application = application)
    }

    private fun initWatching(application: Application) {
        application.registerActivityLifecycleCallbacks(
            object: ActivityLifecycleCallbacksAdapter() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    aliveActivities.add(activity)
                    activityEventsProcessor.offer(Pair(activity, Lifecycle.Event.ON_CREATE))
                }

                override fun onActivityResumed(activity: Activity) {
                    currentVisibleActivity = activity
                    activityEventsProcessor.offer(Pair(activity, Lifecycle.Event.ON_RESUME))
                }

                override fun onActivityPaused(activity: Activity) {
                    // Compared before clearing so that a pause of some other activity does not
                    // wipe out the one recorded as visible.
                    if (activity == currentVisibleActivity) currentVisibleActivity = null
                    activityEventsProcessor.offer(Pair(activity, Lifecycle.Event.ON_PAUSE))
                }

                override fun onActivityStarted(activity: Activity) {
                    super.onActivityStarted(activity)
                    currentStartedActivity = activity
                    activityEventsProcessor.offer(Pair(activity, Lifecycle.Event.ON_START))
                }

                override fun onActivityStopped(activity: Activity) {
                    super.onActivityStopped(activity)
                    // When A opens B, the order is B started then A stopped, so without this check
                    // A's stop would clear B from the current started slot.
                    if (activity == currentStartedActivity) currentStartedActivity = null
                    activityEventsProcessor.offer(Pair(activity, Lifecycle.Event.ON_STOP))
                }

                override fun onActivityDestroyed(activity: Activity) {
                    aliveActivities.remove(activity)
                    activityEventsProcessor.offer(Pair(activity, Lifecycle.Event.ON_DESTROY))
                }

            }
        )
    }

    /**
     * For example, after A and B are created and B is destroyed, the list is [A] and A is
     * returned; with an empty list the result is null.
     */
    override fun getLastCreatedAliveActivity(): Activity? =
        if (aliveActivities.size > 0) aliveActivities[aliveActivities.size - 1] else null

    override fun getAliveActivityCount(): Int = aliveActivities.size

    override fun getCurrentVisibleActivity(): Activity? = currentVisibleActivity

    /**
     * Returns the mutable backing list itself, so callers see later additions and removals.
     */
    override fun getAliveActivities(): List<Activity> = aliveActivities

    override fun subscribeOnActivityLifeCycleEvents(): PublishProcessor<Pair<Activity, Lifecycle.Event>> =
        activityEventsProcessor

}
