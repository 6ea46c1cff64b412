/*
 * Requests the app version info for the android platform from the view model's api, using the
 * given env and appName.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.network.Base

class VersionFetch(
    private val viewModel: ApkViewModel,
    private val env: String,
    private val appName: String
) {
    suspend operator fun invoke(): Base<AppVersionInfo?> {
        // Only the exact string "test" sets the test flag, so "Test" or "prod" give false.
        val isTest = env == "test"
        return viewModel.api.getAppVersion(
            "android",
            isTest,
            appName,
            env
        )
    }
}
