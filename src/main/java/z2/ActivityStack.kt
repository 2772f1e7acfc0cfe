/*
 * A single shared list, reached through getInstance, that activities join with add and leave with
 * remove; finishAll finishes every one of them and empties the list.
 */
package z2

import android.app.Activity

/**
 * The app's open activities, in the order they were created.
 */
class ActivityStack private constructor() {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every open activity. */
    fun finishAll() {
        // Iterates a copy so that a remove during the loop cannot disturb it.
        for (activity in activities.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val stack = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = stack
    }
}
