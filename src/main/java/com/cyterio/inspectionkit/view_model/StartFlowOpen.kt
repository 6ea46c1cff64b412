package com.cyterio.inspectionkit.view_model

import android.content.Context
import com.cyterio.inspectionkit.activity.InspectionActivity
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.utils.AppManager

/** Put the started flow in the app cache, then open the corresponding UI. */
internal fun openStartedFlow(flow: TaskFlow) {
    // The flow is cached before the activity starts, so the new screen can read it from AppCache.
    AppCache.get().setFlow(flow)
    val activity: Context = AppManager.get().currentActivity() ?: return
    InspectionActivity.startActivity(activity, flow)
}
