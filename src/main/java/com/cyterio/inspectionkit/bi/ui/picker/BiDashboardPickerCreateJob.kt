package com.cyterio.inspectionkit.bi.ui.picker

import android.util.Log

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

import java.util.concurrent.CancellationException

// Creates a dashboard with the given name and switches to it; busy is cleared on every path.
private class BiDashboardPickerCreateJob(
    private val api: BiDashboardApi,
    private val name: String,
    private val onSwitch: (id: String) -> Unit,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val naming: MutableState<Boolean>,
) {
    suspend fun run() {
        busy.value = true
        error.value = null
        try {
            val view = api.create(name)
            naming.value = false       // naming ends only on success
            onSwitch(view.id)          // switch to the newly created dashboard
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Wrapped because android.util.Log throws when not running on a device, such as in
            // local unit tests.
            runCatching { Log.e("BiDashboard", "BI dashboard create failed", e) }
            error.value = biErrorMessage(e, "没有创建成功，请稍后重试。")
        } finally {
            busy.value = false
        }
    }
}
