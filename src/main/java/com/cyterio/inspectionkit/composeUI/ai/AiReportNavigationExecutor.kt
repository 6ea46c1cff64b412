/*
 * Opens the history report screen for an AI report link. It finds the hosting activity, fetches
 * the report detail by report number, and may look up a task number from the order's records
 * before starting the activity. Only one fetch per activity runs at a time, tracked in a weakly
 * keyed set that is cleared in finally. The job is cancelled when the activity stops. Navigation
 * and error toasts are skipped if the user, org or store identity changed, or if the activity is
 * no longer resumed.
 */
package com.cyterio.inspectionkit.composeUI.ai

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache

import java.util.Collections
import java.util.WeakHashMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

internal object AiReportNavigationExecutor {
    private val api: ApiService by lazy {
        RetrofitClient.instance.create(ApiService::class.java)
    }
    /**
     * Activities with a fetch in flight. Weak keys let discarded activities be collected even if
     * an entry is left behind.
     */
    private val opening: MutableSet<AppCompatActivity> = Collections.newSetFromMap(
        WeakHashMap()
    )

    fun open(
        activity: AppCompatActivity,
        page: String,
        params: Map<String, String>,
        onBeforeNavigation: () -> Unit = {}
    ) {
        // Maps a page name to a report type; for example "inspection_report" gives 2. Unknown
        // pages give 0, which also turns showAllTabs on.
        val reportType = when (page) {
            "pre_inspection_report" -> 1
            "inspection_report" -> 2
            "construction_report" -> 3
            "delivery_check_report" -> 4
            else -> 0
        }
        open(
            context = activity,
            link = ReportLinkPayload(
                reportType = reportType,
                orderNo = params["orderNo"],
                reportNo = params["reportNo"]
            ),
            showAllTabs = reportType == 0,
            onBeforeNavigation = onBeforeNavigation
        )
    }

    fun open(
        context: Context,
        link: ReportLinkPayload,
        showAllTabs: Boolean = true,
        onBeforeNavigation: () -> Unit = {}
    ) {
        val activity = context.reportActivity() ?: return
        // Calls made while the activity is paused or stopped are dropped, not queued.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // A missing or blank report number ends here with a toast. The trimmed value is used both
        // for the request and for the copied link.
        val reportNo = link.reportNo?.trim()?.takeIf { it.isNotBlank() }
            ?: return ToastUtil.showShort("报告信息不完整")
        // add returns false when this activity already has a fetch running, so repeated taps are
        // ignored until finally removes it.
        if (!opening.add(activity)) return
        // Snapshot of user id, org id and store id, compared again after the network calls.
        val requestIdentity = currentIdentity()

        activity.lifecycleScope.launch {
            val task = coroutineContext.job
            // Stopping the activity cancels this coroutine, which surfaces as a
            // CancellationException and still runs finally.
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) task.cancel()
            }
            activity.lifecycle.addObserver(lifecycleObserver)
            try {
                val response = api.getAiReportDetail(reportNo)
                val bean = if (response.success()) {
                    response.response
                } else {
                    // A failed response throws its message, while a successful response with a
                    // null body falls through to the not-found error.
                    throw IllegalStateException(response.message ?: "报告信息获取失败")
                } ?: throw IllegalStateException("未找到该报告")
                val report = bean.toAiReportTarget(link.copy(reportNo = reportNo))
                val orderNo = report.orderNo?.takeIf { it.isNotBlank() }
                if (orderNo != null) {
                    try {
                        // Reads the first 20 records of the order and takes the task number from
                        // the one matching both order and report number. Having no match sets
                        // taskNo to null.
                        val detailResponse = api.fetchRecorder(
                            mapOf(
                                "order_no" to orderNo,
                                "offset" to "0",
                                "limit" to "20"
                            )
                        )
                        if (detailResponse.success()) {
                            report.taskNo = detailResponse.response
                                ?.firstOrNull { it.orderNo == orderNo && it.reportNo == reportNo }
                                ?.taskNo
                        }
                    } catch (e: CancellationException) {
                        // Rethrown so cancellation is not swallowed by the catch-all that
                        // tolerates lookup failures.
                        throw e
                    } catch (_: Exception) {
                        // Failing to look up the task number should not prevent opening the report itself.
                    }
                }
                // Drops the navigation if the account, org or store changed, or if the activity
                // left the resumed state during the requests.
                if (requestIdentity != currentIdentity() || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                onBeforeNavigation()
                HistoryReportActivity.startActivity(
                    report,
                    activity,
                    if (showAllTabs) report.reportType else null
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (requestIdentity != currentIdentity() || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@launch
                // Falls back to a generic message when the exception has no usable text.
                ToastUtil.showShort(e.message?.takeIf { it.isNotBlank() } ?: "报告信息获取失败")
            } finally {
                activity.lifecycle.removeObserver(lifecycleObserver)
                // Frees the activity so a later call can open a report again.
                opening.remove(activity)
            }
        }
    }

    /**
     * Walks the ContextWrapper chain to the first AppCompatActivity. It returns null on reaching a
     * non-wrapper or a wrapper whose base is itself.
     */
    private fun Context.reportActivity(): AppCompatActivity? {
        var current = this
        while (current is ContextWrapper) {
            if (current is AppCompatActivity) return current
            val base = current.baseContext
            if (base === current) break
            current = base
        }
        return null
    }

    private fun currentIdentity(): Triple<String?, Int?, Int?> =
        Triple(UserCache.cache.user?.id, UserCache.cache.user?.orgId, Store.store?.id ?: UserCache.cache.user?.storeId)
}
