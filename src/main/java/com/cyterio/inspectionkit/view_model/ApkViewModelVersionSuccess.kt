/*
 * Publishes the fetched version info as the model's Success state.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.AppVersionInfo

internal suspend fun publishVersionSuccess(model: ApkViewModel, info: AppVersionInfo) {
    model._appVersionState.value = ApkState.Success(info)
}
