package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.view_model.ApkState
import kotlinx.coroutines.flow.FlowCollector

class ApkStateCollector(private val activity: MainActivity) : FlowCollector<ApkState<AppVersionInfo>> {

    override suspend fun emit(apkState: ApkState<AppVersionInfo>) {
        // Success hides the loading indicator before passing the version info on.
        // Error hides the loading indicator; Loading is ignored.
        when (apkState) {
            is ApkState.Loading -> {
            }

            is ApkState.Error -> {
                activity.hideLoading()
            }

            is ApkState.Success -> {
                activity.hideLoading()
                activity.onAppVersion(apkState.data)
            }
        }
    }

}
