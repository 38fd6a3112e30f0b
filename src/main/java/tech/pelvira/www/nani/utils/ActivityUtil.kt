package tech.pelvira.www.nani.utils

import android.app.Activity
import tech.pelvira.www.nani.base.BaseActivity

/**
 * The open activities, in the order they were created, and the one in front. BaseActivity adds
 * each activity in onCreate, removes it in onDestroy and makes it the top one whenever it starts or
 * resumes.
 */
class ActivityUtil private constructor() {

    private val activities = ArrayList<Pair<Class<*>, Activity>>()

    /**
     * The activity in front; cleared when that activity is destroyed.
     */
    @get:JvmName("topActivity")
    @set:JvmName("topActivity")
    var topActivity: BaseActivity? = null

    fun getTopActivity(): BaseActivity? = topActivity

    fun setTopActivity(activity: BaseActivity?) {
        topActivity = activity
    }

    fun addActivity(activity: Activity, cls: Class<*>) {
        activities.add(cls to activity)
    }

    fun removeActivity(activity: Activity) {
        activities.removeAll { it.second === activity }
        if (topActivity === activity) {
            topActivity = null
        }
    }

    /**
     * The newest open activity of class cls, or null when none is open.
     */
    fun getActivity(cls: Class<*>): Activity? {
        return activities.lastOrNull { it.first == cls }?.second
    }

    /**
     * Finishes every open activity.
     */
    fun removeAllActivity() {
        for (entry in ArrayList(activities)) {
            entry.second.finish()
        }
        activities.clear()
        topActivity = null
    }

    companion object {
        @JvmField
        val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
