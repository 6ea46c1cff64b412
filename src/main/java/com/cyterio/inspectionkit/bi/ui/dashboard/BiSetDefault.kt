/*
 * Marks a dashboard as the default through the API, one request at a time, and exposes the
 * in-flight id as settingId. Failures return as BiSetDefaultFailure with a displayable message.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class BiSetDefault(private val api: BiDashboardApi) {
    private val _settingId = MutableStateFlow<String?>(null)
    val settingId: StateFlow<String?> = _settingId.asStateFlow()

    // 同一时间只处理一个请求；已有请求在途时返回 null
    suspend fun setDefault(dashboardId: String): Result<Unit>? {
        if (_settingId.value != null) return null
        _settingId.value = dashboardId
        return try {
            api.setDefault(dashboardId)
            Result.success(Unit)
        } catch (t: Throwable) {
            // Rethrown so the caller's coroutine is cancelled instead of getting a failure result.
            if (t is CancellationException) throw t
            logError("BI set default dashboard failed $dashboardId", t)
            Result.failure(BiSetDefaultFailure(biErrorMessage(t, "没有设为默认，请稍后重试。")))
        } finally {
            // Cleared on success, failure and cancellation, so the next call is accepted.
            _settingId.value = null
        }
    }
}
