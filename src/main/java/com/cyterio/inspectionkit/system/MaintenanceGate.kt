package com.cyterio.inspectionkit.system

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.cyterio.inspectionkit.system.ui.MaintenanceActivity

/**
 * Mid-session presentation of the maintenance takeover.
 *
 * It installs from `Application.onCreate()` and remembers the currently-resumed
 * Activity through the lifecycle callbacks alone. The cover is a sibling
 * Activity started on top of it with `FLAG_ACTIVITY_REORDER_TO_FRONT`.
 */
object MaintenanceGate : Application.ActivityLifecycleCallbacks {

    /**
     * Main.immediate keeps the collector on the main thread with the lifecycle callbacks, so
     * `resumed` is only touched from one thread. SupervisorJob keeps one failed launch from
     * cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    // Held weakly: the gate must never be the thing that keeps an Activity alive.
    private var resumed: WeakReference<Activity>? = null

    /** Call once from `Application.onCreate()`. */
    fun install(app: Application, store: SystemStatusStore = SystemStatusStore.shared) {
        // Registered before collecting, so `resumed` is tracked by the time the flag is first
        // read.
        app.registerActivityLifecycleCallbacks(this)

        // Covers the maintenance flag going up while an Activity is resumed.
        scope.launch {
            store.underMaintenance.collect { down ->
                if (!down) return@collect
                // With no Activity resumed, nothing is shown here; onActivityResumed reads the
                // flag when the next one resumes.
                val activity = resumed?.get() ?: return@collect
                present(activity)
            }
        }

        // Runs the store's own check once at install.
        scope.launch { store.check() }
    }

    /** Present the cover over [activity]. */
    private fun present(activity: Activity) {
        // The cover itself must never present a cover.
        if (activity is MaintenanceActivity) return
        if (activity.isFinishing) return
        val intent = Intent(activity, MaintenanceActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        activity.startActivity(intent)
        // Zero animations, so the cover replaces the screen at once.
        activity.overridePendingTransition(0, 0)
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
        // Covers an Activity resuming while the flag is already up; the cover's own resume returns
        // early in present.
        if (SystemStatusStore.shared.underMaintenance.value) present(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Identity check: if another Activity has already resumed, its reference is kept.
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
