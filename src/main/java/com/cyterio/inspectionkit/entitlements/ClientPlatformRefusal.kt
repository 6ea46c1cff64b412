/*
 * Process-wide switch that detects a specific 403 refusal and brings up a refusal screen over the
 * activity in front. isRefusal classifies a response, markRefused sets the shared refused flow,
 * and reset clears it. install must run first: it registers the lifecycle callbacks that track the
 * resumed activity and starts a main-thread collector that presents the screen when the flag turns
 * true.
 */
package com.cyterio.inspectionkit.entitlements

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.google.gson.JsonParser

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ClientPlatformRefusal : Application.ActivityLifecycleCallbacks {

    const val Message = "当前门店未开通此版本的工作台，如需开启请联系示例科技客服。"

    const val SubCode = "client_platform_not_enabled"

    /**
     * The refusal screen (entitlements.ui.PlatformNotEnabledActivity). It is named, not linked,
     * because it opens the login screen, which builds on this layer.
     */
    private const val PLATFORM_NOT_ENABLED_ACTIVITY = "com.cyterio.inspectionkit.entitlements.ui.PlatformNotEnabledActivity"

    private val _refused = MutableStateFlow(false)

    val refused: StateFlow<Boolean> = _refused.asStateFlow()

    /**
     * Main.immediate makes the collector, and so present, run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Weak so that a paused activity is not held; only the last resumed activity is kept.
     */
    private var resumed: WeakReference<Activity>? = null

    fun install(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
        scope.launch {
            refused.collect {
                // With nothing resumed (app in background) the flag stays set and
                // onActivityResumed shows the screen on the next resume.
                if (it) resumed?.get()?.let(::present)
            }
        }
    }

    fun markRefused() {
        _refused.value = true
    }

    fun reset() {
        _refused.value = false
    }

    fun isRefusal(code: Int, body: String?): Boolean {
        // Any other status, or an empty or blank body, is never a refusal.
        if (code != 403 || body.isNullOrBlank()) return false
        // 403 也会来自身份校验，不只是该标准码，这里二次确认 body.subCode，避免详情里的 403 误判
        return try {
            // Example: {"subCode":"client_platform_not_enabled"} gives true; a missing, null or
            // non-primitive subCode gives false through the null path, and a non-object or invalid
            // JSON body gives false through the catch.
            JsonParser.parseString(body).asJsonObject["subCode"]?.let {
                if (!it.isJsonPrimitive) null else it
            }?.asString == SubCode
        } catch (_: Exception) {
            false
        }
    }

    private fun present(activity: Activity) {
        // 同时命中多个在途 403 时只拉起一次
        if (activity.javaClass.name == PLATFORM_NOT_ENABLED_ACTIVITY) return
        if (activity.isFinishing) return
        //REORDER_TO_FRONT 若实例已在任务里就移到前台复用（onCreate 不会再调）
        activity.startActivity(
            Intent().setClassName(activity, PLATFORM_NOT_ENABLED_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
        // Zero animations make the switch to the refusal screen instant.
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(0, 0)
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
        // This covers activities that resume after the flag was set, including the case where the
        // collector found none resumed.
        if (_refused.value) present(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check means only the activity that is held can clear it, so a pause of any
        // other activity leaves the reference alone.
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
