/*
 * Publishes Success even though the version fetch failed, carrying a version info that holds only
 * this app's package name.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.model.AppVersionInfo

internal suspend fun publishVersionFallback(model: ApkViewModel, error: Error) {
    val appVersionInfo = AppVersionInfo().apply {
        bundleIdentifier = BaseApp.mContext?.packageName
    }
    model._appVersionState.value = ApkState.Success(appVersionInfo)
}
