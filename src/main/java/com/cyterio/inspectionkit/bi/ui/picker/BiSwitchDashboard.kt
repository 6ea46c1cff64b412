package com.cyterio.inspectionkit.bi.ui.picker

import android.util.Log
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import java.util.concurrent.CancellationException

/**
 * Creates a dashboard named [name] and switches to it. [setBusy] is raised for the request and
 * cleared on every path; the naming panel is closed ([close]) only on success, a failure shows
 * its message through [setError].
 */
internal suspend fun biSwitchDashboard(
    api: BiDashboardApi,
    name: String,
    onSwitch: (id: String) -> Unit,
    setBusy: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    close: () -> Unit,
) {
    setBusy(true)
    setError(null)
    try {
        val view = api.create(name)
        close()
        onSwitch(view.id)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        runCatching { Log.e("BiDashboard", "BI dashboard create failed", e) }
        setError(biErrorMessage(e, "没有创建成功，请稍后重试。"))
    } finally {
        setBusy(false)
    }
}
