package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.utils.semver.Version
import java.util.Stack

/**
 * The stack of open activities (each adds itself in onCreate and removes itself when destroyed),
 * and the app status that tells a fresh start (StartActivity sets 1) from a process restored
 * after being killed (-1, the default).
 */
class AppManager private constructor() {

    private val activities = Stack<Activity>()

    private var appStatus = -1

    private var lastLaunch: String? = null
    private var lastLaunchAt = 0L

    fun setAppStatus(status: Int) {
        appStatus = status
    }

    fun getAppStatus(): Int = appStatus

    @Synchronized
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** The activity added last, or null when none is open. */
    @Synchronized
    fun currentActivity(): Activity? = if (activities.isEmpty()) null else activities.lastElement()

    /** The newest open activity of [cls], or null. */
    @Synchronized
    fun <T : Activity> getActivity(cls: Class<T>): T? =
        activities.lastOrNull { it.javaClass == cls }?.let { cls.cast(it) }

    /** Finishes every open activity of [cls]. */
    @Synchronized
    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach {
            activities.remove(it)
            it.finish()
        }
    }

    @Synchronized
    fun finishAllActivity() {
        val open = ArrayList(activities)
        activities.clear()
        open.forEach { it.finish() }
    }

    /**
     * False when [intent] opens the same screen as the launch checked just before, within
     * [DOUBLE_CLICK_MS]: the second of two quick taps.
     */
    @Synchronized
    fun checkDoubleClick(intent: Intent?): Boolean {
        val key = intent?.component?.className ?: return true
        val now = SystemClock.elapsedRealtime()
        val repeated = key == lastLaunch && now - lastLaunchAt < DOUBLE_CLICK_MS
        lastLaunch = key
        lastLaunchAt = now
        return !repeated
    }

    /** The version of the installed OBD diagnosis app, or null when it is not installed. */
    val apkVersion: Version?
        get() {
            val context = BaseApp.mContext ?: return null
            return try {
                Version.valueOf(context.packageManager.getPackageInfo(OBDUtil.OBD_PACKAGE_NAME, 0).versionName)
            } catch (e: Exception) {
                null
            }
        }

    companion object {
        private const val DOUBLE_CLICK_MS = 1000L

        /** The main screen; named, not linked, because the screens build on this class. */
        private const val MAIN_ACTIVITY = "com.cyterio.inspectionkit.activity.MainActivity"

        private val instance = AppManager()

        @JvmStatic
        fun get(): AppManager = instance

        @JvmStatic
        fun getAppManager(): AppManager = instance

        /** Opens the main screen from [context]. */
        @JvmStatic
        fun goMain(context: Context) {
            context.startActivity(Intent().setClassName(context, MAIN_ACTIVITY))
        }
    }
}
